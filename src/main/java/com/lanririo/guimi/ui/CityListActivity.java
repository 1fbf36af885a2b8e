/*
 * Lists every city in assets/city.json and saves the one tapped as the user's city. The tap puts
 * the city into params, and ModifyPersonInfoPresenter reads it through getParamsMap and submits
 * it. The presenter then calls requestSuccess, which stores the city on the account and closes
 * with RESULT_OK, or requestFail, which shows a toast and leaves the screen open.
 */
package com.lanririo.guimi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.dao.AccountDao;
import com.lanririo.guimi.presenter.IView.IModifyView;
import com.lanririo.guimi.presenter.ModifyPersonInfoPresenter;
import com.lanririo.guimi.ui.widget.TitleBar;
import com.lanririo.guimi.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks the user's city from the cities of assets/city.json. The pick is sent to the server
 * ("city") and, once accepted, stored on the account; the screen then closes with RESULT_OK.
 */
public class CityListActivity extends BaseActionBarActivity implements IModifyView {
    /**
     * Filled by loadCities before the adapter is set, and the adapter shows this same list, so
     * list positions index into it.
     */
    private final List<String> cities = new ArrayList<>();
    /**
     * Holds only the latest pick under "city". The presenter reads it through getParamsMap, and
     * requestSuccess reads it back.
     */
    private final Map<String, String> params = new HashMap<>();
    private ModifyPersonInfoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        getTitleBar().display(TitleBar.DISPLAY_BACK_TITLE);
        getTitleBar().getTitleText().setText(R.string.city_list_title);
        getTitleBar().getRightButton().setVisibility(View.GONE);
        getTitleBar().getLeftButton().setOnClickListener(v -> finish());
        loadCities();
        ListView listView = (ListView) findViewById(R.id.city_list);
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.item_simple_text, R.id.item_text, cities));
        // position indexes cities directly, since the adapter holds the same list.
        listView.setOnItemClickListener((parent, view, position, id) -> chooseCity(cities.get(position)));
    }

    /** The names of the cities of every province in assets/city.json, in file order. */
    private void loadCities() {
        // Any failure here, such as a missing file or bad JSON, is caught and only printed. The
        // list then keeps the cities read so far, which may be none.
        try {
            InputStream in = getAssets().open("city.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads the whole file in 4 KB chunks; read returns -1 at the end.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            // The file is a JSON array of provinces, each with a "cities" array of objects holding
            // "areaName".
            JSONArray provinces = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < provinces.length(); i++) {
                JSONArray provinceCities = provinces.getJSONObject(i).optJSONArray("cities");
                // A province without a "cities" array adds no rows.
                if (provinceCities == null) {
                    continue;
                }
                for (int j = 0; j < provinceCities.length(); j++) {
                    JSONObject city = provinceCities.getJSONObject(j);
                    // optString gives "" when "areaName" is missing, so such a city shows as an
                    // empty row.
                    cities.add(city.optString("areaName"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void chooseCity(String city) {
        // Cleared first so the presenter sees only this pick, even after an earlier one failed.
        params.clear();
        params.put("city", city);
        // Created on the first pick and reused after that.
        if (presenter == null) {
            presenter = new ModifyPersonInfoPresenter(this);
        }
        // The dialog stays up until requestSuccess or requestFail hides it.
        showSmDialog();
        presenter.submitUserInfo();
    }

    @Override
    public Map<String, String> getParamsMap() {
        return params;
    }

    @Override
    public void requestSuccess() {
        hideDialog();
        // The city comes from params, so it is exactly the pick that was just accepted.
        AccountHandler.getInstance().getLoginUser().setCity(params.get("city"));
        AccountDao.saveLoginUser(this);
        // Lets the calling screen know a city was saved.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void requestFail(String msg) {
        hideDialog();
        ToastUtil.showToast(this, msg);
    }

    @Override
    protected void onDestroy() {
        // The presenter exists only if a city was picked, so the null check covers leaving the
        // screen without choosing one.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
