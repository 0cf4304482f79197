/*
 * Dialog that stacks one full-width image per ad in the given list and closes from its close
 * button; an empty list leaves only the close button. Each image starts from a placeholder
 * drawable. Tapping an image records the ad through MainActivity.addAdRecord, converts it with
 * BannerConverter for JumpManager, then dismisses. The list is read only in onCreate, so it must
 * be final before the dialog is first shown.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import banners.BannerConverter;

import com.cloudquestionbank_registaccountant.R;
import com.prisavan.activities.MainActivity;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.JumpParam;
import com.prisavan.utils.JumpManager;

import org.xutils.x;

import java.util.List;

/**
 * 首页广告弹窗：点击广告记录并打开，可关闭
 */
public class AdDialog extends Dialog {
    private static final int AD_HEIGHT_DP = 300;
    private final List<ADMData.ListBean> list;

    public AdDialog(Context context, List<ADMData.ListBean> list) {
        super(context, R.style.dialog_style);
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ad);
        LinearLayout container = findViewById(R.id.ad_container);
        // Converts dp to pixels, and the cast truncates: 300 dp at density 2.0 gives 600 px, and
        // at density 1.5 gives 450 px.
        int height = (int) (AD_HEIGHT_DP * getContext().getResources().getDisplayMetrics().density);
        for (ADMData.ListBean ad : list) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(R.drawable.ad_placeholder);
            x.image().bind(image, ad.getImg());
            image.setOnClickListener(v -> {
                // Records the ad's id with event "2". Inside the lambda getClass() belongs to the
                // dialog, so its simple name is passed as the source.
                MainActivity.addAdRecord(ad.getId(), "2", "", getContext(), getClass().getSimpleName());
                JumpManager.getInstance().jump(getContext().getApplicationContext(), new JumpParam(BannerConverter.toViewPagerBanner(ad)));
                dismiss();
            });
            container.addView(image, LinearLayout.LayoutParams.MATCH_PARENT, height);
        }
        findViewById(R.id.ad_close).setOnClickListener(v -> dismiss());
    }
}
