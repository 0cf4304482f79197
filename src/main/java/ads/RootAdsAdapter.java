/*
 * Feeds boot ads to a ViewPager as image pages, each built on demand and removed when the pager
 * destroys it. An empty list gives a count of 0, so instantiateItem is never reached and never
 * divides by zero. With 3 ads, page 7 maps to 7 % 3 = 1, which is the second ad.
 */
package ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cloudquestionbank_registaccountant.R;
import com.prisavan.bean.ADMData;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动广告页适配器：一个广告一页；多个广告时页数极大，第i页显示第 i % size 个广告
 */
public class RootAdsAdapter extends PagerAdapter {
    private List<ADMData.ListBean> data = new ArrayList<>();

    public void setData(List<ADMData.ListBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size() > 1 ? Integer.MAX_VALUE : data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself as the page key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder shows until xUtils finishes loading the ad's img address into the view.
        image.setImageResource(R.drawable.ad_placeholder);
        x.image().bind(image, data.get(position % data.size()).getImg());
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
