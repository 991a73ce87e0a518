/*
 * Shows an image downloaded from the URL in the "imgURL" extra. initDate starts a GetImageTask
 * whose getDataList loads the bitmap into the mBitmap field and returns null. FillingData then
 * sets the bitmap on the image view if the load gave one.
 */
package com.pelbefen.kebang.activity.kz;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.pelbefen.GoogleEN.kebang.R;
import com.pelbefen.kebang.BaseActivity;
import com.pelbefen.kebang.util.BitmapUtils;
import com.pelbefen.kebang.util.DataAsyncTaskObj;
import com.pelbefen.kebang.util.DebugUtil;
import com.pelbefen.kebang.vo.GpsAddress;

/**
 * <p>
 * Shows the image loaded from the given URL.
 * <p>
 */
public class QqtxActivity extends BaseActivity {

    // View
    private ImageView imgView;

    // Bitmap
    private Bitmap mBitmap;

    private String imgURL;

    @Override
    public void initView() {
        // The extra is read as a Serializable and cast to String.
        imgURL = (String) getIntent().getSerializableExtra("imgURL");
        DebugUtil.i(TAG, "imgURL=" + imgURL);

        setLoadView(R.layout.gps_kz_qqtx_activity, R.string.gpskz_qqtx);
        topLeftBtn.setImageResource(R.drawable.base_icon_title_04_zh);
        topRightBtn.setVisibility(View.INVISIBLE);

        imgView = (ImageView) findViewById(R.id.gps_kz_qqtx_activity_img);
    }

    @Override
    public void initDate() {
        new GetImageTask(mContext).execute();
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void onClickTopLeftBtn() {
        finish();
    }

    @Override
    public void onClickTopRightBtn() {

    }

    @Override
    public void iSocketResponse(String responseStr) {

    }

    private class GetImageTask extends DataAsyncTaskObj<GpsAddress> {
        public GetImageTask(Context context) {
            super(context);
        }

        @Override
        protected void initDataView() {

        }

        @Override
        protected void initDataEvent() {

        }

        @Override
        protected GpsAddress getDataList(String... params) throws Exception {
            // The bitmap travels through the mBitmap field rather than the task result, so
            // FillingData receives null.
            mBitmap = BitmapUtils.loadImageFromUrl(imgURL);

            return null;
        }

        @Override
        protected void FillingData(GpsAddress obj) throws Exception {
            // A failed load leaves mBitmap null and the image view unchanged.
            if (mBitmap != null) {
                imgView.setImageBitmap(mBitmap);
            }
        }
    }

}
