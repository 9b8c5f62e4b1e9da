/*
 * Drives a paged list screen by handing page-index changes to the usecase and mapping each
 * ResponseWrapper to view updates. loadContent only puts the view into a loading state and
 * refreshContent executes the usecase, so a full load needs both calls. Results for page 1 replace
 * the list, and later pages are appended; parseData decides whether more pages follow. A shared
 * preference flag, which BasePositionOperationPresenter sets to "1" after a successful operation,
 * tells the list whether to refresh, and this presenter can clear it.
 */
package cn.veltezo.nbooking.modules.presenter;

import android.support.annotation.NonNull;
import android.util.Log;

import cn.veltezo.nbooking.NbookingApp;
import cn.veltezo.nbooking.model.entity.ResponseWrapper;
import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;
import cn.veltezo.nbooking.modules.model.usecase.BaseListUsecase;
import cn.veltezo.nbooking.modules.view.views.BaseListMVPView;
import cn.veltezo.nbooking.utils.BusProvider;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.utils.SharedPreferencesHelper;

import com.squareup.otto.Bus;

public class BaseListPresenter <T extends ProduceInfo> implements Presenter {

    private Bus bus;

    protected BaseListUsecase<T> baseListUsecase;

    protected BaseListMVPView<T> baseListMVPView;

    /**
     * The usecase must be non-null, because it owns the page index that this presenter reads and
     * changes.
     */
    public BaseListPresenter(@NonNull BaseListUsecase<T> aUsecase) {
        baseListUsecase = aUsecase;
        bus = BusProvider.getInstance();
    }

    @Override
    public void resume() {
        bus.register(this);
    }

    @Override
    public void pause() {
        bus.unregister(this);
    }

    public void attachView(BaseListMVPView<T> aBaseListMVPView) {
        baseListMVPView = aBaseListMVPView;
    }

    public void loadContent() {
        baseListMVPView.hideRetry();
        baseListMVPView.showLoading();
    }

    public void refreshContent() {
        baseListUsecase.execute();
    }

    public void onResponseWrapperReceived(ResponseWrapper<T> aResponseWrapper) {
        Log.d("devtag_two", "on received.");
        // Defaults to true so that failures leave paging enabled; only a server success lets
        // parseData change it.
        boolean isHasNextPage = true;
        if (aResponseWrapper.isSuccess()) {
            if (aResponseWrapper.isServerSuccess()) {
                // A page index above 1 means a follow-up page: index 2 appends its rows, while
                // index 1 replaces the whole list.
                if (getPageIndex() > 1) {
                    baseListMVPView.appendListContent(aResponseWrapper.getResponseJson());
                } else {
                    baseListMVPView.showListContent(aResponseWrapper.getResponseJson());
                }
                // The base parseData returns false, so without an override hideLoading(false)
                // follows every successful load.
                isHasNextPage = parseData(aResponseWrapper.getResponseJson());

            } else {
                // Retry is shown only when the list is empty; a failed later page keeps the
                // existing rows and shows only the dialog.
                if (baseListMVPView.isListEmpty()) {
                    baseListMVPView.showRetry(true);
                }
                if(aResponseWrapper.getResponseJson() != null) {
                    baseListMVPView.showDialog(aResponseWrapper.getResponseJson());
                }else if(aResponseWrapper.getExtra() != null) {
                    baseListMVPView.showDialog(CommonUtils.curseLanguageVa(baseListMVPView.getContext(), "abnorma_data_parsing"));
                }else {
                    baseListMVPView.showDialog(CommonUtils.curseLanguageVa(baseListMVPView.getContext(), "data_query_failure"));
                }
            }
            baseListMVPView.hideLoading(isHasNextPage);
        } else {
            // After a transport failure, loading is hidden with true whatever the network state.
            baseListMVPView.hideLoading(true);
            if (CommonUtils.hasNetwork(NbookingApp.getInstance())) {
                if (baseListMVPView.isListEmpty()) {
                    baseListMVPView.showRetry(true);
                }
                baseListMVPView.showDialog(CommonUtils.curseLanguageVa(baseListMVPView.getContext(), "server_error"));
            } else {
                if (baseListMVPView.isListEmpty()) {
                    baseListMVPView.showRetry(false);
                }
                baseListMVPView.showDialog(CommonUtils.curseLanguageVa(baseListMVPView.getContext(), "network_connect_error"));
            }
        }
    }

    public void resetPageIndex() {
        baseListUsecase.resetPageIndex();
    }

    public void addPageIndex() {
        baseListUsecase.addPageIndex();
    }

    public int getPageIndex() {
        return baseListUsecase.getPageIndex();
    }

    /**
     * Hook for subclasses to report whether another page follows; its result is passed to
     * hideLoading.
     */
    protected boolean parseData(T responseData) {
        return false;
    }

    /**
     * Reads the deal_ticket_info / is_res_deal preference. Only the exact value "1" gives true; a
     * missing value or any other value gives false.
     */
    public boolean getRefreshValue() {
        return "1".equals(SharedPreferencesHelper.get(baseListMVPView.getContext(), "deal_ticket_info", "is_res_deal"));
    }

    /**
     * Writes "0" to the same preference, so getRefreshValue stays false until the value is set to
     * "1" again.
     */
    public void resetRefreshValue() {
        SharedPreferencesHelper.set(baseListMVPView.getContext(), "deal_ticket_info", "is_res_deal", "0");
    }

    @Override
    public void destory() {

    }
}
