/*
 * A ViewPager with a main page taken from XML and an optional second page that hosts a Fragment.
 * The second page exists only while useExtPage is true. The ExtPageCreator rebuilds its fragment
 * from extData, either at once if page 1 is showing when setExtData is called, or later when page
 * 1 is selected. extDataChanged records that a rebuild is pending, so returning to page 1 with
 * unchanged data keeps the current fragment.
 */
package com.norlerio.enterprise.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norlerio.enterprise.R;
import com.norlerio.enterprise.event.RequestOpenExtPageEvent;
import com.norlerio.enterprise.framework.core.eventbus.EventBus;
import com.norlerio.enterprise.framework.core.eventbus.Subscribe;
import com.norlerio.enterprise.utils.ContextUtil;

/**
 * 两页的容器：第0页为XML中的第一个子View（主内容），第1页为附加详情页（setUseExtPage(true)时可滑入，
 * 或收到RequestOpenExtPageEvent时打开）。详情页的Fragment在切到第1页时按最新的extData重新创建；
 * 创建者返回null时退回第0页。
 */
public class HomeExtPageLayout extends ViewPager {
    private View mainPage;
    private FrameLayout extPage;
    private boolean useExtPage;
    private Object extData;
    private boolean extDataChanged;
    private ExtPageCreator extPageCreator;

    public interface ExtPageCreator {
        Fragment create(HomeExtPageLayout layout, Object extData);
    }

    public HomeExtPageLayout(@NonNull Context context) {
        this(context, null);
    }

    public HomeExtPageLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Rebuilds only when setExtData has run since the last build.
                if (position == 1 && extDataChanged) showExtPage();
            }
        });
        AppCompatActivity activity = ContextUtil.convert2AppCompatActivity(context);
        // Subscribes only when the context resolves to an AppCompatActivity; the request is
        // ignored unless the second page is enabled.
        if (activity != null) EventBus.register(activity, new Subscribe() {
            @com.squareup.otto.Subscribe
            public void onOpenExtPage(RequestOpenExtPageEvent event) {
                if (useExtPage) setCurrentItem(1);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mainPage = getChildAt(0);
        extPage = new FrameLayout(getContext());
        // The fixed id lets FragmentManager find this container for replace and lookup.
        extPage.setId(R.id.v_extPageContainer);
        addView(extPage);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Turning useExtPage off drops the second page once setUseExtPage notifies.
                return useExtPage ? 2 : 1;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // 两页一直是本容器的子View，这里只交出对应的页
                return position == 0 ? mainPage : extPage;
            }

            // Left empty since both pages stay attached as children of this pager.
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
    }

    public void setExtPageCreator(ExtPageCreator extPageCreator) {
        this.extPageCreator = extPageCreator;
    }

    public void setUseExtPage(boolean useExtPage) {
        this.useExtPage = useExtPage;
        getAdapter().notifyDataSetChanged();
    }

    public void setExtData(Object extData) {
        this.extData = extData;
        extDataChanged = true;
        // When not on page 1, the rebuild waits until that page is selected.
        if (getCurrentItem() == 1) showExtPage();
    }

    private void showExtPage() {
        extDataChanged = false;
        FragmentManager fm = ContextUtil.convert2AppCompatActivity(getContext()).getSupportFragmentManager();
        Fragment fragment = extPageCreator == null ? null : extPageCreator.create(this, extData);
        if (fragment != null) {
            // commitAllowingStateLoss lets the swap run even after the activity has saved its
            // state, at the cost of the swap being lost on restore.
            fm.beginTransaction().replace(R.id.v_extPageContainer, fragment).commitAllowingStateLoss();
        } else {
            Fragment old = fm.findFragmentById(R.id.v_extPageContainer);
            if (old != null) fm.beginTransaction().remove(old).commitAllowingStateLoss();
            // A null fragment empties the container and returns to the main page.
            setCurrentItem(0);
        }
    }
}
