/*
 * Search screen built on LySearchGroupPresenter, which reads the keyword through getKeyWord and
 * reports back through emptyKeyWord, handleNetData, requestSuccess and requestFail. Results
 * replace the contents of groups, the list the adapter was built with, then the adapter is
 * notified and the loading layout shows the no-result text or hides.
 */
package com.lanririo.guimi.ui.sm;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lanririo.guimi.R;
import com.lanririo.guimi.presenter.IView.ISearchView;
import com.lanririo.guimi.presenter.LySearchGroupPresenter;
import com.lanririo.guimi.ui.sm.smUIUtil.SmUITool;
import com.lanririo.guimi.ui.sm.widget.LySearchLayout;
import com.lanririo.guimi.ui.sm.widget.adapter.LyGroupListAdapter;
import com.lanririo.guimi.ui.widget.LoadingLayout;
import com.lanririo.guimi.vo.sm.LyGroupListInfo;
import com.lanririo.guimi.vo.sm.LyGroupSearchInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Group search ("/ly/group_search"): the keyword typed in the search box is sent by the title
 * bar's search or the keyboard's search key; the matching groups are listed as in the directory,
 * and a row opens its group.
 */
@Route(path = "/ly/group_search")
public class LySearchGroupActivity extends BaseSmActionBarActivity implements ISearchView {

    private LySearchLayout searchLayout;
    private LoadingLayout loadingLayout;
    private LyGroupListAdapter adapter;
    /**
     * The same list instance is given to the adapter, so it is only ever cleared and refilled in
     * place, never reassigned.
     */
    private final List<LyGroupListInfo.ResultBean.GroupListBean> groups = new ArrayList<>();
    /**
     * Built at field initialisation; it is usable from onCreate and detached in onDestroy.
     */
    private final LySearchGroupPresenter presenter = new LySearchGroupPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_activity_group_search);
        searchLayout = findViewById(R.id.search_layout);
        loadingLayout = findViewById(R.id.loading_layout);
        RecyclerView listView = findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LyGroupListAdapter(this, groups);
        listView.setAdapter(adapter);
        titleBar.setMenuText(getString(R.string.ly_group_search_btn));
        titleBar.getRightView().setOnClickListener(v -> presenter.search());
        // Returning true consumes the keyboard's search action; other actions return false so the
        // text field keeps its default handling.
        searchLayout.getContentTxt().setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                presenter.search();
                return true;
            }
            return false;
        });
    }

    @Override
    protected String setTitle() {
        return getString(R.string.ly_group_search_title);
    }

    @Override
    public String getKeyWord() {
        // Trimmed, so "  ab " is sent as "ab" and input of only spaces gives an empty string.
        return searchLayout.getContentTxt().getText().toString().trim();
    }

    @Override
    public void emptyKeyWord() {
        SmUITool.showActivityWarningTipMsg(this, getString(R.string.ly_group_search_empty_keyword));
    }

    @Override
    public void handleNetData(LyGroupSearchInfo info) {
        // Each answer replaces the previous results rather than adding to them; a null result
        // counts as no match.
        groups.clear();
        if (info.getResult() != null) {
            groups.addAll(info.getResult());
        }
        adapter.notifyDataSetChanged();
        // With no groups the no-result text is shown over the empty list; otherwise the overlay is
        // hidden.
        if (groups.isEmpty()) {
            loadingLayout.onShow(getString(R.string.ly_group_search_no_result), 0, false);
        } else {
            loadingLayout.onHide();
        }
    }

    @Override
    public void requestSuccess() {
        hideDialog();
    }

    @Override
    public void requestFail(String msg) {
        hideDialog();
        SmUITool.showActivityWarningTipMsg(this, msg);
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached first so a late answer cannot touch the adapter after it is
        // destroyed.
        presenter.detachView();
        adapter.onDestroy();
        super.onDestroy();
    }
}
