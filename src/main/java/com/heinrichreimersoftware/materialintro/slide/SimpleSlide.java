package com.heinrichreimersoftware.materialintro.slide;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.heinrichreimersoftware.materialintro.R;

/**
 * A slide: an image, a background colour, a title and a description, each a resource id.
 */
public class SimpleSlide {
    private final int image;
    private final int background;
    private final int title;
    private final int description;

    private SimpleSlide(Builder builder) {
        image = builder.image;
        background = builder.background;
        title = builder.title;
        description = builder.description;
    }

    /** The slide's page. */
    public View createView(ViewGroup container) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.mi_slide, container, false);
        view.setBackgroundColor(ContextCompat.getColor(container.getContext(), background));
        ((ImageView) view.findViewById(R.id.mi_image)).setImageResource(image);
        ((TextView) view.findViewById(R.id.mi_title)).setText(title);
        ((TextView) view.findViewById(R.id.mi_description)).setText(description);
        return view;
    }

    public static class Builder {
        private int image;
        private int background;
        private int title;
        private int description;

        public Builder image(int image) {
            this.image = image;
            return this;
        }

        public Builder background(int background) {
            this.background = background;
            return this;
        }

        public Builder title(int title) {
            this.title = title;
            return this;
        }

        public Builder description(int description) {
            this.description = description;
            return this;
        }

        public SimpleSlide build() {
            return new SimpleSlide(this);
        }
    }
}
