/*
 * Builds a ViewPagerBanner from an ad entry, keeping only its page id and link.
 */
package banners;

import com.prisavan.bean.ADMData;
import com.prisavan.bean.ViewPagerBanner;

public class BannerConverter {
    public static ViewPagerBanner toViewPagerBanner(ADMData.ListBean bean) {
        return new ViewPagerBanner(bean.getPageId(), bean.getLink());
    }
}
