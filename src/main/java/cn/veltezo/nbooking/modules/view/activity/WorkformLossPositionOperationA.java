package cn.veltezo.nbooking.modules.view.activity;

import android.content.Context;
import android.view.View;

import cn.veltezo.nbooking.activity.BaseActivity;
import cn.veltezo.nbooking.constant.UrlConstant;
import cn.veltezo.nbooking.model.entity.PositionOperationPack;
import cn.veltezo.nbooking.model.entity.PositionOperationParamWrapper;
import cn.veltezo.nbooking.model.entity.WorkformLossDetailItem;
import cn.veltezo.nbooking.model.jsonBean.ProduceInfo;
import cn.veltezo.nbooking.modules.model.usecase.WorkformLossPositionOperationUsecase;
import cn.veltezo.nbooking.modules.presenter.BasePositionOperationPresenter;
import cn.veltezo.nbooking.modules.presenter.WorkformLossDetailPresenter;
import cn.veltezo.nbooking.modules.view.views.PositionOperationMVPView;
import cn.veltezo.nbooking.utils.CommonUtils;
import cn.veltezo.nbooking.view.LoadingPopuWindow;

/**
 * 提交核损工单: 把编辑后的工单整体提交, 成功后刷新详情页
 */
public class WorkformLossPositionOperationA implements PositionOperationMVPView {

    private BaseActivity activity;
    private WorkformLossDetailItem item;
    private View parent;
    private WorkformLossDetailPresenter detailPresenter;
    private BasePositionOperationPresenter mPresenter;
    private LoadingPopuWindow loadingWindow;

    public WorkformLossPositionOperationA(BaseActivity activity, WorkformLossDetailItem item) {
        this.activity = activity;
        this.item = item;
    }

    /**
     * Sends the item. parent is the screen root the loading window is centred on; detailPresenter
     * reloads the detail screen once the server has accepted the work form.
     */
    public void submit(View parent, WorkformLossDetailPresenter detailPresenter) {
        this.parent = parent;
        this.detailPresenter = detailPresenter;
        mPresenter = new BasePositionOperationPresenter(new WorkformLossPositionOperationUsecase());
        mPresenter.attachView(this);
        mPresenter.resume();

        PositionOperationParamWrapper param = new PositionOperationParamWrapper();
        param.setWorkformLossDetailItem(item);
        param.setNbWkfId(item.getNbWkfId());
        param.setUrl(UrlConstant.workformLossReply);
        param.setWhichPage(getWhichPage());
        mPresenter.assembleRequestParam(param);
        // The usecase reads the language setting through this context.
        mPresenter.setContext(activity.getApplication());
        mPresenter.requestContent();
    }

    @Override
    public void showLoading() {
        loadingWindow = new LoadingPopuWindow(activity);
        loadingWindow.setMessage(CommonUtils.curseLanguageVa(activity, "txt_commiting"));
        loadingWindow.showOrHiddenWindow(true, parent);
    }

    /**
     * Called last for every response, so the presenter leaves the bus here: one submit, one
     * answer.
     */
    @Override
    public void hideLoading(boolean isList) {
        loadingWindow.showOrHiddenWindow(false, null);
        mPresenter.pause();
    }

    @Override
    public void showContent(PositionOperationPack pack) {
        CommonUtils.showToast(CommonUtils.curseLanguageVa(activity, "txt_commit_success"));
        // The reloaded detail shows the new status, with its fields read-only.
        detailPresenter.loadContent();
    }

    @Override
    public void showDialog(Object data) {
        // A String shows a plain dialog. A ProduceInfo is passed on with its error code as text.
        if (data instanceof String) {
            CommonUtils.showDialog(activity, (String) data);
        } else if (data instanceof ProduceInfo) {
            ProduceInfo produceInfo = (ProduceInfo) data;
            activity.broadcastReceiverCallBack(produceInfo.isSuccess(), String.valueOf(produceInfo.getErrorCode()), produceInfo.getMsg());
        }
    }

    @Override
    public Context getContext() {
        return activity;
    }

    /**
     * Differs from the detail screen's page key (the bare work-form id), so a failed submit is
     * not also taken as a failed detail load.
     */
    @Override
    public String getWhichPage() {
        return "WorkformLossPositionOperation" + item.getWorkformId();
    }

    @Override
    public void hideContent() {
    }

    @Override
    public void showRetry(boolean refreshStatus) {
    }

    @Override
    public void hideRetry() {
    }

    @Override
    public void showError() {
    }
}
