/*
 * Records a device inspection. The device is loaded by its SN, the user picks up to three photos,
 * each selection is compressed and uploaded, and the submit menu sends the SN, a note and the
 * uploaded image values. Photo choice and preview run through the image picker activities and come
 * back in onActivityResult, which rebuilds selImageList and uploads the whole list again. Uploads
 * and the submit share httpListener1, which tells them apart by the request tag: uploads fill
 * image1 to image3, and the submit's tag 4 closes the screen. Submitting needs image1 to have come
 * back.
 */
package com.norlerix.smurfsengineer.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.adapter.ImagePickerAdapter;
import com.norlerix.smurfsengineer.base.BaseActivity;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.BaseModel;
import com.norlerix.smurfsengineer.model.DeviceBySNModel;
import com.norlerix.smurfsengineer.utils.ToastUtlis;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.nanchen.compresshelper.CompressHelper;

import java.io.File;
import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;

public class PatrolActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {
    @BindView(R.id.tv_menu)
    TextView tvMenu;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.patrol_store)
    TextView patrolStore;
    @BindView(R.id.equipment_name)
    TextView equipmentName;
    @BindView(R.id.equipment_sn)
    TextView equipmentSn;
    @BindView(R.id.patrol_coontent)
    EditText patrolCoontent;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private int maxImgCount = 3;               //允许选择图片最大数
    /**
     * Default SN; initData replaces it with the "arg" extra, which is null when the caller did not
     * supply one.
     */
    private String snnumber = "SN9092";

    /**
     * Click position of the grid's add cell; every other position is treated as the index of a
     * picked image.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    private ImagePickerAdapter adapter;
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片


    @Override
    protected int setLayoutResouceId() {
        return R.layout.activity_patrol;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        snnumber = getIntent().getStringExtra("arg");
        selImageList = new ArrayList<>();
        // The adapter gets the same list object that onActivityResult later fills, together with
        // maxImgCount.
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("巡检情况");
        llMenu.setVisibility(View.VISIBLE);
        tvMenu.setText("提交");
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void requestData() {
        super.requestData();
        RequestParams parame = getParame(ConstantsAPI.getDeviceBySN);
        parame.addBodyParameter("snnumber", snnumber);
        // The device lookup posts snnumber to getDeviceBySN; httpListener fills the three labels
        // from the result.
        addRequest(parame, httpListener, DeviceBySNModel.class);
    }

    HttpListener<DeviceBySNModel> httpListener = new HttpListener<DeviceBySNModel>() {
        @Override
        public void onSucceed(DeviceBySNModel result, int count) {
            String code = result.getCode();
            // On code 900000 the store name, model and SN are shown and the submit menu stays
            // visible. Any other code hides the menu, so no inspection can be sent for a device
            // that failed to load, and shows the mapped error.
            if ("900000".equals(code)) {
                DeviceBySNModel.DeviceBySNBean bean = result.getObj();
                patrolStore.setText(bean.getName());
                equipmentName.setText(bean.getModel());
                equipmentSn.setText(bean.getSnnumber());
                llMenu.setVisibility(View.VISIBLE);
            } else {
                llMenu.setVisibility(View.GONE);
                ToastUtlis.show(mContext, Constant.getErrorStr(code));
            }

        }
    };

    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case IMAGE_ITEM_ADD:
                //打开选择,本次允许选择的数量
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent1 = new Intent(mContext, ImageGridActivity.class);
                startActivityForResult(intent1, REQUEST_CODE_SELECT);

                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // Preview gets the adapter's current images and the tapped index; deletions made
                // there come back through REQUEST_CODE_PREVIEW.
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }

    }

    ArrayList<ImageItem> images = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // A new selection is appended to the existing list, whereas the list returned from
                // preview replaces it.
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                if (images != null) {
                    //添加图片展示对象
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                    updataImage();
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                    updataImage();
                }
            }
        }
    }


    private void updataImage() {
        // All three slots are cleared and every selected image is uploaded again, not just new
        // ones, so the slots follow the current list order. For example, after deleting the first
        // of three images in preview, two uploads are sent and image3 stays empty. Each file is
        // compressed before upload and sent with type 3.
        image1 = "";
        image2 = "";
        image3 = "";
        batch++;
        for (int i = 0; i < selImageList.size(); i++) {
            RequestParams parame = getParame(ConstantsAPI.uploadImg);
            parame.addBodyParameter("in", CompressHelper.getDefault(this).compressToFile(new File(selImageList.get(i).path)));
            parame.addBodyParameter("type", "3");
            // The last argument tags each upload with batch * 10 plus its 1-based position (1 to 3),
            // and httpListener1 uses it to pick image1 to image3. Tag 4 belongs to the submit request.
            addRequest(parame, httpListener1, BaseModel.class, batch * 10 + i + 1);
        }

    }

    /**
     * Values returned by the uploads, in list order; each stays empty or null until its own upload
     * answers, and the submit reads them.
     */
    String image1;
    String image2;
    String image3;
    /**
     * Counts the calls of updataImage. Its tags carry it, so answers to an earlier call fill no slot.
     */
    private int batch;
    HttpListener<BaseModel> httpListener1 = new HttpListener<BaseModel>() {
        @Override
        public void onSucceed(BaseModel result, int count) {
            String code = result.getCode();
            LogUtil.w("count=================" + count);
            // Less the current batch, an upload's tag picks the slot; an earlier batch's falls below 1.
            if (count > 4) count -= batch * 10;
            // Example: the second call of updataImage tags 21, 22 and 23, which become 1 to 3
            // here, while a late answer tagged 12 becomes -8 and is ignored. The submit's tag 4 is
            // not above 4, so it passes unchanged and finishes the screen on 900004 or 900002.
            // Other codes only show the mapped error.
            if ("900004".equals(code) && 4 == count) {

                finish();

            } else if ("900002".equals(code)) {
                if (1 == count) {
                    image1 = result.getObj();
                } else if (2 == count) {
                    image2 = result.getObj();
                } else if (3 == count) {
                    image3 = result.getObj();
                } else if (4 == count) {
                    finish();
                }
            } else {
                ToastUtlis.show(mContext, Constant.getErrorStr(code));
            }
        }
    };

    @OnClick({R.id.iv_back, R.id.ll_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_menu:
                String SN = equipmentSn.getText().toString().trim();
                String content = patrolCoontent.getText().toString().trim();
                RequestParams parame = getParame(ConstantsAPI.addInspect);
                parame.addBodyParameter("snnumber", SN);

                parame.addBodyParameter("note", content);
                // Submission is refused while image1 is empty, for example right after picking and
                // before its upload answers. Otherwise the slots are joined with commas in order,
                // stopping at the first empty one.
                if (TextUtils.isEmpty(image1)) {

                    ToastUtlis.show(mContext, "至少上传一张设备图片");
                    break;
                } else if (TextUtils.isEmpty(image2)) {
                    parame.addBodyParameter("imgurl", image1);
                } else if (TextUtils.isEmpty(image3)) {
                    parame.addBodyParameter("imgurl", image1 + "," + image2);
                } else {
                    parame.addBodyParameter("imgurl", image1 + "," + image2 + "," + image3);
                }
                LogUtil.w(image1 + "," + image2 + "," + image3);

                // The submit goes through httpListener1 with tag 4, the one tag that closes the
                // screen on success codes.
                addRequest(parame, httpListener1, BaseModel.class, 4);
                break;
        }
    }
}
