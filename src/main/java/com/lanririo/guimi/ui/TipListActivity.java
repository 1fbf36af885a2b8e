/*
 * Requests the notice list once in onCreate with the stored access token and fills a plain string
 * list from the reply. The inner handler brackets the request with the progress dialog. On a good
 * reply it rebuilds the adapter and toggles the empty text, and errors become toasts.
 */
package com.lanririo.guimi.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.processor.impl.ErrorProcessor;
import com.lanririo.guimi.processor.impl.FeedsProcessor;
import com.lanririo.guimi.ui.widget.TitleBar;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.util.net.NativeJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The feed notices the server holds for the user (result.list: who, what, when), newest first.
 */
public class TipListActivity extends BaseActionBarActivity {
    /**
     * Holds one formatted line per notice; emptyText shows when it has none after a good reply.
     */
    private ArrayAdapter<String> adapter;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip_list);
        getTitleBar().display(TitleBar.DISPLAY_BACK_TITLE);
        getTitleBar().getTitleText().setText(R.string.tip_list_title);
        getTitleBar().getRightButton().setVisibility(View.GONE);
        getTitleBar().getLeftButton().setOnClickListener(v -> finish());
        ListView listView = (ListView) findViewById(R.id.tip_list);
        emptyText = (TextView) findViewById(R.id.tip_list_empty);
        // Starts empty; nothing appears until the server replies.
        adapter = new ArrayAdapter<>(this, R.layout.item_simple_text, R.id.item_text, new ArrayList<>());
        listView.setAdapter(adapter);
        new FeedsProcessor(this).getNoticeList(new NoticeListHandler(this),
                AccountHandler.getInstance().getAccessToken());
    }

    /**
     * An inner class so it can reach the adapter, the empty text and the activity's dialog
     * methods.
     */
    class NoticeListHandler extends NativeJsonHttpResponseHandler {
        NoticeListHandler(Context context) {
            super(context);
        }

        /**
         * onStart and onFinish pair the dialog around the request, so it closes on success and
         * failure alike.
         */
        @Override
        public void onStart() {
            super.onStart();
            showSmDialog();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            hideDialog();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // A missing ret reads as -1 and is treated as an error; the old rows then stay and the
            // empty text is left as it was.
            if (response.optInt("ret", -1) != 0) {
                ToastUtil.showToast(TipListActivity.this, ErrorProcessor.getErrorMessage(TipListActivity.this, response));
                return;
            }
            JSONObject result = response.optJSONObject("result");
            JSONArray list = result != null ? result.optJSONArray("list") : null;
            // Cleared only after a good reply, so the list is rebuilt rather than appended to.
            adapter.clear();
            // A missing result or list leaves zero rows and shows the empty text; null entries are
            // skipped, and missing fields come out empty in the line.
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject notice = list.optJSONObject(i);
                    if (notice != null) {
                        adapter.add(String.format(getString(R.string.tip_list_item), notice.optString("nickName"),
                                notice.optString("content"), notice.optString("createTime")));
                    }
                }
            }
            emptyText.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            ToastUtil.showToast(TipListActivity.this,
                    ErrorProcessor.getFailureMessage(TipListActivity.this, statusCode, throwable, errorResponse));
        }
    }
}
