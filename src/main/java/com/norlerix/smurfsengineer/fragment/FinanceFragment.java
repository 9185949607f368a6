/*
 * Shows the engineer's money. A wallet request returns the income total and one page of paid
 * orders, and three amount requests fill the deposit, withdrawable and frozen text. loadAll sends
 * all four requests. Pull-to-refresh and onResume first reset pageNum to 1, while load-more
 * advances it and fetches only the wallet. walletListener clears the shared list on page 1 and
 * appends on later pages. The three tap handlers open the matching finance screens.
 */
package com.norlerix.smurfsengineer.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norlerix.smurfsengineer.R;
import com.norlerix.smurfsengineer.activity.finance.CashWithdrawalShenqingActivity;
import com.norlerix.smurfsengineer.activity.finance.DepositActivity;
import com.norlerix.smurfsengineer.activity.finance.ReturnMoneyActivity;
import com.norlerix.smurfsengineer.adapter.StatistisSecondFragmentAdapter;
import com.norlerix.smurfsengineer.base.BaseFragment;
import com.norlerix.smurfsengineer.constants.Constant;
import com.norlerix.smurfsengineer.constants.ConstantsAPI;
import com.norlerix.smurfsengineer.http.HttpListener;
import com.norlerix.smurfsengineer.model.PriceListModel;
import com.norlerix.smurfsengineer.model.StringBean;
import com.norlerix.smurfsengineer.utils.EaseUtils;
import com.norlerix.smurfsengineer.utils.SpUtils;
import com.norlerix.smurfsengineer.utils.ToastUtlis;
import com.norlerix.smurfsengineer.view.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Finance tab: income (wallet, with its paged list of paid orders), deposit, withdrawable and
 * frozen amounts. Views are bound by the committed FinanceFragment_ViewBinding.
 */
public class FinanceFragment extends BaseFragment {
    TextView tvShouru;
    TextView tvYajin;
    TextView tvKetixian;
    LinearLayout llKetixian;
    TextView tvDongjie;
    LinearLayout llDongjie;
    /**
     * lvView shows this whenever the adapter has no rows; it is wired up in initView.
     */
    ImageView ivEmpty;
    ListView lvView;
    RefreshLayout rlRefresh;

    /**
     * Every loaded page collects here. The adapter is given this same list, so clearing it on page
     * 1 and appending later pages changes what the adapter shows.
     */
    private List<PriceListModel.PriceListBean.ListBean> list = new ArrayList<>();
    private StatistisSecondFragmentAdapter adapter = new StatistisSecondFragmentAdapter();

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_finance;
    }

    @Override
    protected void initView() {
        super.initView();
        rlRefresh.setColorSchemeResources(R.color.colorPrimary);
        rlRefresh.setAdapte(lvView, adapter);
        // With no rows, the ListView hides itself and shows ivEmpty instead.
        lvView.setEmptyView(ivEmpty);
        rlRefresh.setOnRefreshListener(refreshListener);
        rlRefresh.setOnLoadMoreListener(moreListener);
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Going back to page 1 makes walletListener clear the list before adding, instead of
            // appending a second copy of the first page.
            pageNum = 1;
            loadAll();
        }
    };
    RefreshLayout.OnLoadMoreListener moreListener = new RefreshLayout.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // Load-more asks only for the next wallet page and leaves the three amounts as they
            // are.
            pageNum++;
            loadWallet();
        }
    };

    /**
     * Reloads on every return to the screen, so amounts changed by a payment or an application show
     * at once.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageNum = 1;
        loadAll();
    }

    private void loadAll() {
        loadWallet();
        // The what values 1, 2 and 3 route these three answers through the one amountListener. The
        // wallet request uses 0 with its own listener.
        addRequest(getParame(ConstantsAPI.getDeposit), amountListener, StringBean.class, false, 1);
        addRequest(getParame(ConstantsAPI.withdrawable), amountListener, StringBean.class, false, 2);
        addRequest(getParame(ConstantsAPI.forzen), amountListener, StringBean.class, false, 3);
    }

    private void loadWallet() {
        RequestParams parame = getParame(ConstantsAPI.wallet);
        // pageNum and pageSize are sent as text body parameters.
        parame.addBodyParameter("pageNum", pageNum + "");
        parame.addBodyParameter("pageSize", pageSize + "");
        addRequest(parame, walletListener, PriceListModel.class, 0);
    }

    HttpListener<PriceListModel> walletListener = new HttpListener<PriceListModel>() {
        @Override
        public void onSucceed(PriceListModel result, int what) {
            // Both spinners stop before the result is checked, so a failed answer does not leave
            // them running.
            rlRefresh.setRefreshing(false);
            rlRefresh.setLoading(false);
            if (!result.isSuccess()) {
                ToastUtlis.show(mActivity, Constant.getErrorStr(result.getCode()));
                // On failure, pageNum takes whatever pageRefused returns for it, and the list and
                // income text stay unchanged.
                pageNum = rlRefresh.pageRefused(pageNum);
                return;
            }
            // The income total comes with every page, so it is rewritten on each load.
            tvShouru.setText(result.getObj().getPrice());
            List<PriceListModel.PriceListBean.ListBean> page = result.getObj().getList();
            // Page 1 replaces the list and later pages append. A null page adds nothing but still
            // redraws.
            if (pageNum == 1) {
                list.clear();
            }
            if (page != null) {
                list.addAll(page);
            }
            // setData keeps this list by reference and redraws. canLoading then decides on more
            // pages: with pageSize 10, a page of 10 rows keeps load-more on, while 7 rows or a
            // null page turns it off.
            adapter.setData(list);
            // A full page means more may follow.
            rlRefresh.canLoading(page != null && page.size() == pageSize);
        }
    };

    /**
     * what: 1 deposit, 2 withdrawable, 3 frozen; obj is the amount.
     */
    HttpListener<StringBean> amountListener = new HttpListener<StringBean>() {
        @Override
        public void onSucceed(StringBean result, int what) {
            // A non-ok answer leaves the previous amount on screen.
            if (!result.isOkCode()) {
                return;
            }
            // Any what other than 1 or 2 lands on tvDongjie; for example, what 2 writes obj into
            // tvKetixian.
            TextView tv = what == 1 ? tvYajin : what == 2 ? tvKetixian : tvDongjie;
            tv.setText(result.getObj());
        }
    };

    /**
     * Deposit: pay it while it is still owed ("yajin" as MainActivity stored it).
     */
    void onTvYajinClicked() {
        // The default of true means the deposit screen opens unless "yajin" has been stored as
        // false.
        if (SpUtils.getInstance().getBoolean("yajin", true)) {
            EaseUtils.openActivity(mActivity, DepositActivity.class);
        } else {
            ToastUtlis.show(mActivity, "保证金已缴纳");
        }
    }

    /**
     * Withdrawable money: apply for a withdrawal.
     */
    void onLlKetixianClicked() {
        EaseUtils.openActivity(mActivity, CashWithdrawalShenqingActivity.class);
    }

    /**
     * Frozen money (the deposit held): apply for its refund.
     */
    void onLlDongjieClicked() {
        EaseUtils.openActivity(mActivity, ReturnMoneyActivity.class);
    }
}
