package com.heinrichreimersoftware.materialintro.c;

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
public class c {
    private final int image;
    private final int background;
    private final int title;
    private final int description;

    private c(a_2 builder) {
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

    public static class a_2 {
        private int image;
        private int background;
        private int title;
        private int description;

        public a_2 d(int image) {
            this.image = image;
            return this;
        }

        public a_2 a(int background) {
            this.background = background;
            return this;
        }

        public a_2 b(int title) {
            this.title = title;
            return this;
        }

        public a_2 c(int description) {
            this.description = description;
            return this;
        }

        public c a() {
            return new c(this);
        }
    }
}
