/*
 * Lists technical documents, each with a button that downloads the file into Constant.fielDir or,
 * once downloaded, opens it in another app chosen by its extension. A document counts as
 * downloaded when SPUtil holds "1" under its id. onSuccess writes that flag, and each bind reads
 * it to choose the button text. An optional footer, turned on by addFooterView with a layout id,
 * takes the last position. getItemCount, getItemViewType, isFooterView and onBindViewHolder all
 * test viewFooter != 0 for it, and the attach hooks stretch it across a grid. Download callbacks
 * touch a row only while its tag still holds the document that started them.
 */
package com.norlerix.smurfsengineer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.model.DocumentListModel;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.LogUtils;
import com.norlerix.smurfsengineer.utils.MyIntent;
import com.norlerix.smurfsengineer.utils.SPUtil;
import com.norlerix.smurfsengineer.utils.SpUtils;
import com.norlerix.smurfsengineer.view.dialog.DialogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 技术文档适配器（下载）
 */

public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadHolder> {
    /**
     * The footer and normal view types only need to differ. The grid span lookup gives one cell to
     * TYPE_NORMAL and the full row to anything else.
     */
    private static final int TYPE_FOOTER = 1002;
    private static final int TYPE_NORMAL = 1000;
    private onItemClickListener mOnItemClickListener;
    private List<DocumentListModel.DocumentBean> list = new ArrayList<DocumentListModel.DocumentBean>();
    private Context mContext;
    private int isNotice = 0;

    /**
     * The footer view inflated last, kept so setFooterVisible can reach it after creation.
     */
    private View footerView;
    /**
     * Footer layout id. 0 means there is no footer.
     */
    private int viewFooter;
    private int footerVisible = View.VISIBLE;

    /**
     * mContext must be an Activity if a downloaded file is to be opened, since that branch casts
     * it.
     */
    public DownloadAdapter(List<DocumentListModel.DocumentBean> list, Context mContext, int isNotice) {
        this.list = list;
        this.mContext = mContext;
        this.isNotice = isNotice;
    }

    public void addFooterView(int footerView) {
        this.viewFooter = footerView;
        // viewFooter is set first, so getItemCount already counts the footer and getItemCount() -
        // 1 is its position. With 3 documents the footer is inserted at 3.
        notifyItemInserted(getItemCount() - 1);
    }

    public void setFooterVisible(int visible) {
        // Kept for the footer row when it is created later: an answer may come before the first layout.
        footerVisible = visible;
        if (footerView != null) {
            footerView.setVisibility(visible);
        }
    }

    @Override
    public DownloadAdapter.DownloadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DownloadAdapter.DownloadHolder reViewholder;
        if (viewType == TYPE_FOOTER) {
            // Inflates whatever layout id was given to addFooterView, starting with the last
            // visibility passed to setFooterVisible.
            footerView = LayoutInflater.from(mContext).inflate(viewFooter, parent, false);
            footerView.setVisibility(footerVisible);
            reViewholder = new DownloadHolder(footerView);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.download_item, parent, false);
            reViewholder = new DownloadAdapter.DownloadHolder(view);
        }

        return reViewholder;
    }

    @Override
    public void onBindViewHolder(final DownloadAdapter.DownloadHolder holder, int position) {
        // The footer has no bean. Returning here also keeps list.get from being called with index
        // list.size().
        if (viewFooter != 0 && position == getItemCount() - 1) {
            return;
        }
        final DocumentListModel.DocumentBean documentBean = list.get(position);
        // Marks the document this row shows now; a download writes to the row only while it does.
        holder.itemView.setTag(documentBean);
        holder.download_name.setText(documentBean.getName());
        holder.download_size.setText(EaseUtils.FormetFileSize(documentBean.getSize()));
        holder.downlaod_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // A flag of "1" means the file was saved before, so the click opens it instead of
                // downloading again.
                if ("1".equals(SPUtil.getData(documentBean.getId()))) {
                    // The extension is the part after the last dot: "manual.v2.pdf" splits into
                    // three parts and names[2] is "pdf". A name with no dot gives one part, and
                    // nothing opens.
                    String[] names = documentBean.getName().split("\\.");
                    LogUtils.w(documentBean.getName() + "=======================" + names.length);
                    if (names.length >= 2) {
                        Intent intent = null;
                        if ("doc".equals(names[names.length - 1]) || "docx".equals(names[names.length - 1])) {
                            LogUtils.w("=======================" + Constant.fielDir + "/" + documentBean.getName());
                            intent = MyIntent.getWordFileIntent((Activity) mContext, Constant.fielDir + "/" + documentBean.getName());

                        } else if ("xls".equals(names[names.length - 1]) || "xlsx".equals(names[names.length - 1])) {
                            intent = MyIntent.getExcelFileIntent((Activity) mContext, Constant.fielDir + "/" + documentBean.getName());

                        } else if ("ppt".equals(names[names.length - 1]) || "pptx".equals(names[names.length - 1])) {
                            intent = MyIntent.getPptFileIntent((Activity) mContext, Constant.fielDir + "/" + documentBean.getName());

                        } else if ("pdf".equals(names[names.length - 1])) {
                            intent = MyIntent.getPdfFileIntent((Activity) mContext, Constant.fielDir + "/" + documentBean.getName());

                        } else if ("txt".equals(names[names.length - 1])) {
                            intent = MyIntent.getTextFileIntent((Activity) mContext, Constant.fielDir + "/" + documentBean.getName(), false);
                        }
                        // The comparisons are case-sensitive, so "PDF" or an unknown extension
                        // leaves intent null and the click does nothing. If starting the activity
                        // throws, for example because no app handles the type, an alert is shown.
                        if (null != intent) {
                            try {
                                view.getContext().startActivity(intent);
                            } catch (Exception e) {
                                LogUtils.w("=======================打开文件失败：" + e.toString());
                                new DialogUtils().showAlertDialog(mContext, "文件打开失败，建议您安装手机版WPS后重试.", null, null);
                            }
                        }
                    }


                } else {
                    // The stored token travels as a "token" header on the download request.
                    String token = SpUtils.getInstance().getString("token", "");
                    // The request URL is ConstantsAPI.HostDebug followed by the document's url
                    // field.
                    RequestParams entity = new RequestParams(ConstantsAPI.HostDebug + documentBean.getUrl());
                    // The file is saved under its display name, the same path the open branch
                    // builds later.
                    String dowmloadPath = Constant.fielDir + "/" + documentBean.getName();
                    LogUtils.w("ssssssssss" + dowmloadPath);
                    // A name that resolves outside fielDir, such as "../x.pdf", gets the error
                    // text and no request is started.
                    if (!isInsideDir(Constant.fielDir, dowmloadPath)) {
                        holder.downlaod_button.setText("错误");
                        holder.downlaod_button.setTextColor(mContext.getResources().getColor(R.color.colorOrange));
                        return;
                    }
                    entity.setSaveFilePath(dowmloadPath);
                    entity.addHeader("token", token);
                    x.http().get(entity, new Callback.ProgressCallback<File>() {
                        @Override
                        public void onSuccess(File result) {
                            LogUtils.w("onSuccess");
                            // The flag is written before the tag check, so a finished file is
                            // marked downloaded even if its row now shows another document.
                            SPUtil.putData(documentBean.getId(), "1");
                            if (holder.itemView.getTag() != documentBean) return;
                            holder.downlaod_button.setText("查看");
                            holder.downlaod_button.setTextColor(mContext.getResources().getColor(R.color.colorText));
                            holder.download_size.setVisibility(View.VISIBLE);
                            holder.download_progressbar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            LogUtils.w("onError" + ex.getMessage());
                            if (holder.itemView.getTag() != documentBean) return;
                            holder.downlaod_button.setText("错误");
                            holder.downlaod_button.setTextColor(mContext.getResources().getColor(R.color.colorOrange));
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                            LogUtils.w("onCancelled");
                        }

                        @Override
                        public void onFinished() {
                            LogUtils.w("onFinished");
                        }

                        @Override
                        public void onWaiting() {
                            LogUtils.w("onWaiting");
                        }

                        @Override
                        public void onStarted() {
                            LogUtils.w("onStarted");
                            if (holder.itemView.getTag() != documentBean) return;
                            holder.downlaod_button.setText("正在下载");
                            holder.downlaod_button.setTextColor(mContext.getResources().getColor(R.color.colorGrey));
                            holder.download_size.setVisibility(View.GONE);
                            holder.download_progressbar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isDownloading) {
                            LogUtils.w("onLoading");
                            if (holder.itemView.getTag() != documentBean) return;
                            // Progress is a percentage worked out in long before the int cast: 512
                            // of 2048 bytes gives 512 * 100 / 2048 = 25.
                            holder.download_progressbar.setProgress((int) (current * 100 / total));
                        }
                    });
                }
            }
        });
        // Resetting the button, size and progress bar on every bind clears any download state the
        // reused holder showed for its previous document.
        if ("1".equals(SPUtil.getData(documentBean.getId()))) {
            holder.downlaod_button.setText("查看");
            holder.downlaod_button.setTextColor(mContext.getResources().getColor(R.color.colorText));
            holder.download_size.setVisibility(View.VISIBLE);
            holder.download_progressbar.setVisibility(View.GONE);
        } else {
            holder.downlaod_button.setText("下载");
            holder.downlaod_button.setTextColor(mContext.getResources().getColor(R.color.colorText));
            holder.download_size.setVisibility(View.VISIBLE);
            holder.download_progressbar.setVisibility(View.GONE);
        }
        //判断是否设置了监听器
        if (mOnItemClickListener != null) {
            //为ItemView设置监听器
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time, so the value is current even after items
                    // move since the bind.
                    int position = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.linearLayout, position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isFooterView(position) ? TYPE_FOOTER : TYPE_NORMAL;
    }

    /**
     * With a footer, the last position is the footer, the same test onBindViewHolder makes.
     */
    private boolean isFooterView(int position) {
        return viewFooter != 0 && position == getItemCount() - 1;
    }

    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Both paths are canonicalized first, so ".." and links are resolved before the check.
            // The separator is added so that for base "/data/docs" a target "/data/docs2/a" does
            // not match. An IOException counts as outside.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. With a footer the count is then 1 and position 0 is the
        // footer.
        int count = (list == null) ? 0 : list.size();
        if (viewFooter != 0) {
            count++;
        }
        return count;
    }

    static class DownloadHolder extends RecyclerView.ViewHolder {
        TextView downlaod_button;
        TextView download_name;
        TextView download_size;
        ProgressBar download_progressbar;
        LinearLayout linearLayout;

        public DownloadHolder(View itemView) {
            super(itemView);
            // The cast assumes every row root, the footer's included, is a LinearLayout. A footer
            // layout with another root throws here.
            linearLayout = (LinearLayout) itemView;
            downlaod_button = (TextView) itemView.findViewById(R.id.downlaod_button);
            download_name = (TextView) itemView.findViewById(R.id.download_name);
            download_size = (TextView) itemView.findViewById(R.id.download_size);
            download_progressbar = (ProgressBar) itemView.findViewById(R.id.download_progressbar);
        }
    }

    //条目点击接口
    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }

    //接口实例
    public void setOnItemClickLinstener(onItemClickListener onItemClickLinstener) {
        // onBindViewHolder attaches the row listener only when this field is set, so rows bound
        // earlier get it only when they are bound again.
        this.mOnItemClickListener = onItemClickLinstener;
    }

    /**
     * 解决GridLayoutManager中底部也占用一个单元格的问题
     */

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A normal row takes one cell and the footer takes the whole span count, for
                    // example 3 cells in a 3-column grid.
                    return (getItemViewType(position) == TYPE_NORMAL) ? 1 : gridManager.getSpanCount();
                }
            });
        }


    }

    @Override
    public void onViewAttachedToWindow(DownloadHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only staggered-grid layout params have a full-span flag. Views under other layout
        // managers are left unchanged.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            // In a staggered grid, only the footer spans all columns. Others are reset explicitly
            // because holders are reused.
            p.setFullSpan(holder.getItemViewType() == TYPE_FOOTER);
        }
    }


}
