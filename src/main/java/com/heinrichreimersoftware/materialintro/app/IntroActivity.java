package com.heinrichreimersoftware.materialintro.app;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.heinrichreimersoftware.materialintro.R;
import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;

import java.util.ArrayList;
import java.util.List;

/**
 * The intro screen: a pager of slides, a back and a next button that turn the page, and a
 * call-to-action button, hidden until shown, that finishes the intro.
 */
public class IntroActivity extends AppCompatActivity {
    private final List<SimpleSlide> slides = new ArrayList<>();
    private ViewPager pager;
    private Button buttonBack;
    private Button buttonNext;
    private Button buttonCta;

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return slides.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = slides.get(position).createView(container);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mi_activity_intro);
        pager = findViewById(R.id.mi_pager);
        pager.setAdapter(adapter);
        buttonBack = findViewById(R.id.mi_button_back);
        buttonNext = findViewById(R.id.mi_button_next);
        buttonCta = findViewById(R.id.mi_button_cta);
        buttonBack.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() - 1));
        buttonNext.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() + 1));
        buttonCta.setOnClickListener(v -> finish());
        buttonCta.setVisibility(View.GONE);
    }

    /** Shows the back button. */
    public void setButtonBackVisible(boolean show) {
        buttonBack.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Shows the next button. */
    public void setButtonNextVisible(boolean show) {
        buttonNext.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.addOnPageChangeListener(listener);
    }

    /** Shows the call-to-action button. */
    public void setButtonCtaVisible(boolean show) {
        buttonCta.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The call-to-action button's label. */
    public void setButtonCtaLabel(String label) {
        buttonCta.setText(label);
    }

    public void addSlide(SimpleSlide slide) {
        slides.add(slide);
        adapter.notifyDataSetChanged();
    }
}
