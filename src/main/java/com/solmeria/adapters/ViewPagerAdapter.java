/*
 * Supplies one banner page per SliderArrayList entry to a ViewPager. Each page is inflated when
 * the pager asks for it, and its image is loaded through AppUtils. The page view itself is
 * returned as the page key, which is why isViewFromObject compares by identity and destroyItem
 * removes that same view.
 */
package com.solmeria.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solmeria.R;
import com.solmeria.apimodels.response.banner.SliderArrayList;
import com.solmeria.utils.AppUtils;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    List<SliderArrayList> al_galimages;



    public ViewPagerAdapter(Context context, List<SliderArrayList> al_galimages) {
        this.context = context;
        this.al_galimages = al_galimages;
    }

    @Override
    public int getCount() {
        return al_galimages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // The inflater is fetched again for every page, and the layout is inflated with no parent
        // before being added to the pager directly.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.viewpager_custom_layout, null);
        ImageView imageView = view.findViewById(R.id.imageView);

        AppUtils.loadImageBannerImage(context,al_galimages.get(position).getSlider_image(),imageView);
        ViewPager vp = (ViewPager) container;
        vp.addView(view, 0);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        vp.removeView(view);

    }

}
