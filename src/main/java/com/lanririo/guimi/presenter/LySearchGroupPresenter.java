/*
 * Searches groups by the view's keyword. A null or empty keyword only calls emptyKeyWord and sends
 * nothing; otherwise the search result or the failure message is passed to the view.
 */
package com.lanririo.guimi.presenter;

import android.text.TextUtils;

import com.lanririo.guimi.net.sm.CommonNetworkCallback;
import com.lanririo.guimi.net.sm.SmApi;
import com.lanririo.guimi.presenter.IView.ISearchView;
import com.lanririo.guimi.vo.sm.BaseNetModel;
import com.lanririo.guimi.vo.sm.LyGroupSearchInfo;

public class LySearchGroupPresenter extends BaseNetPresenter {
    private final ISearchView view;

    public LySearchGroupPresenter(ISearchView view) {
        this.view = view;
    }

    public void search() {
        if (TextUtils.isEmpty(view.getKeyWord())) {
            view.emptyKeyWord();
        } else {
            // getKeyWord is read again here, so the value sent is whatever the view returns at
            // this moment.
            SmApi.getInstance().searchGroupInfo(view.getKeyWord(), new CommonNetworkCallback(lifecycleManagerFactory) {
                @Override
                protected void onRealNetRequestSuccuss(BaseNetModel baseNetModel) {
                    // The raw callback type forces this cast; a model of any other type throws
                    // ClassCastException.
                    handleSearchResult((LyGroupSearchInfo) baseNetModel);
                }

                protected void handleSearchResult(LyGroupSearchInfo info) {
                    view.requestSuccess();
                    view.handleNetData(info);
                }

                @Override
                protected void onRealNetRequestFail(String msg) {
                    view.requestFail(msg);
                }
            });
        }
    }
}
