// Small working replacement for the AppIntro library, under the names IntroStart calls: the only
// release a registry serves is built on the support library, which IntroStart's androidx
// Fragment cannot extend. It shows the slides added with addSlide(..) in a pager with Skip and
// Next/Done buttons. Skip calls onSkipPressed(current), Done on the last slide calls
// onDonePressed(current), and a page change calls onSlideChanged(old, new).
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {
    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager pager;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            private int current;

            @Override
            public void onPageSelected(int position) {
                onSlideChanged(slides.get(current), slides.get(position));
                current = position;
                showNextOrDone();
            }
        });
        Button skipButton = new Button(this);
        skipButton.setText("Skip");
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSkipPressed(slides.get(pager.getCurrentItem()));
            }
        });
        nextButton = new Button(this);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = pager.getCurrentItem();
                if (position == slides.size() - 1) {
                    onDonePressed(slides.get(position));
                } else {
                    pager.setCurrentItem(position + 1);
                }
            }
        });
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(skipButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(nextButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * Starts a new set of slides, dropping any added before.
     */
    public void v() {
        slides.clear();
        pager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Adds a slide after the others.
     */
    public void addSlide(Fragment slide) {
        slides.add(slide);
        pager.getAdapter().notifyDataSetChanged();
        showNextOrDone();
    }

    private void showNextOrDone() {
        nextButton.setText(pager.getCurrentItem() == slides.size() - 1 ? "Done" : "Next");
    }

    /**
     * Called when the pager moves from one slide to another.
     */
    public void onSlideChanged(Fragment oldSlide, Fragment newSlide) {
    }

    /**
     * Called when Skip is pressed on the given slide.
     */
    public void onSkipPressed(Fragment currentSlide) {
    }

    /**
     * Called when Done is pressed on the last slide.
     */
    public void onDonePressed(Fragment currentSlide) {
    }
}
