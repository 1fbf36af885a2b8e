/*
 * Shows the logged-in account's profile and sends taps on its rows to the screens that edit them.
 * onCreate binds the views and most click handlers once, and onResume calls initData, which
 * re-reads the account from AccountHandler and refills every row. Nickname, age and signature open
 * ProfileEditActivity with an "action" extra naming the field, and location opens
 * CityListActivity, all under request code 100; a RESULT_OK for that code refills the rows again.
 * The header and weight/height rows open their screens without asking for a result.
 */
package com.lanririo.guimi.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.Define;
import com.lanririo.guimi.R;
import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.ui.sm.smUIUtil.SmCertificationUtil;
import com.lanririo.guimi.ui.widget.SimpleInfoItemView;
import com.lanririo.guimi.ui.widget.TitleBar;
import com.lanririo.guimi.ui.widget.XAADraweeView;
import com.lanririo.guimi.util.ARoutUtil;
import com.lanririo.guimi.util.StringUtils;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.util.net.ParamsUtils;
import com.lanririo.guimi.util.sm.SmLocationUtil;

public class PersonalInfoActivity extends BaseActionBarActivity implements View.OnClickListener
{
    private RelativeLayout headerLayout;
    private SimpleInfoItemView nicknameView;
    private SimpleInfoItemView aiaiNumView;
    private SimpleInfoItemView locationView;
    private SimpleInfoItemView weightHeightView;
    private View               signatureLayout;
    private SimpleInfoItemView ageView;
    private XAADraweeView      headerImageView;
    private TextView           signatureText;
    /**
     * Assigned in onCreate and again at the start of each initData call, so it holds the account
     * as of the last refill.
     */
    private AccountInfo        loginUser;

    private SimpleInfoItemView smView;

    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        context = this;
        // No row is filled here; the first fill happens in onResume, which follows onCreate.
        loginUser = AccountHandler.getInstance().getLoginUser();
        initView();
        initEvent();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Because HeadActivity and the weight/height route are not started for a result, this
        // refill is what shows any changes made there once the user returns.
        initData();
    }

    private void initView()
    {
        headerLayout = (RelativeLayout) findViewById(R.id.api_layout_header);
        nicknameView = (SimpleInfoItemView) findViewById(R.id.api_view_nickname);
        aiaiNumView = (SimpleInfoItemView) findViewById(R.id.api_view_aiai_num);
        locationView = (SimpleInfoItemView) findViewById(R.id.api_view_location);
        weightHeightView = (SimpleInfoItemView) findViewById(R.id.api_view_weight_height);
        signatureLayout = findViewById(R.id.api_layout_signature);
        ageView = (SimpleInfoItemView) findViewById(R.id.api_view_age);
        headerImageView = (XAADraweeView) findViewById(R.id.api_img_header);
        signatureText = (TextView) findViewById(R.id.api_tv_signature);
        // The right button is hidden, so the bar offers only back and a title.
        getTitleBar().display(TitleBar.DISPLAY_BACK_TITLE);
        getTitleBar().getLeftButton().setOnClickListener(new BackButtonListener());
        getTitleBar().getTitleText().setText(getString(R.string.personal_info));
        getTitleBar().getRightButton().setVisibility(View.GONE);

        smView = (SimpleInfoItemView) findViewById(R.id.api_view_sm);
    }

    /**
     * Turns the left text to the clicked colour before finishing, so it looks pressed while the
     * screen closes.
     */
    class BackButtonListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            getTitleBar().getLeftText().setTextColor(getResources().getColor(R.color.titlebar_clicked_white));
            finish();
        }
    }

    private void initData()
    {
        loginUser = AccountHandler.getInstance().getLoginUser();

        nicknameView.setContent(loginUser.getNickName());
        nicknameView.setClickAble(true);

        aiaiNumView.setContent(loginUser.getAiaiNum());
        // The number is shown read-only; initEvent registers no listener for this row either.
        aiaiNumView.setClickAble(false);

        // When StringUtils.isNotEmpty rejects the stored city, the city held by SmLocationUtil is shown
        // instead.
        String city = StringUtils.isNotEmpty(loginUser.getCity()) ? loginUser.getCity() : SmLocationUtil.getInstance().city;
        locationView.setContent(city);
        locationView.setClickAble(true);

        // The values are joined as they are, with no conversion: a height of 170 and a weight of
        // 60 show "170cm/60kg".
        weightHeightView.setContent(loginUser.getHeight() + "cm/" + loginUser.getWeight() + "kg");
        weightHeightView.setClickAble(true);

        // A constellation wins when present; otherwise the text comes from Tools.getConstellation on the
        // birthday. Age 25 with constellation "Leo" shows "25/Leo".
        String ageText = "";
        if (!TextUtils.isEmpty(loginUser.getConstellation())) {
            ageText = loginUser.getConstellation();
        } else {
            ageText = Tools.getConstellation(loginUser.getBirthDay());
        }
        ageView.setContent(loginUser.getAge() + "/" + ageText);
        // The age row's listener is set here, on every refill, not in initEvent; each call
        // replaces the earlier listener with the same one.
        ageView.setOnClickListener(this);

        if (StringUtils.isNotEmpty(loginUser.getSignature())) {
            signatureText.setText(loginUser.getSignature());
        } else {
            signatureText.setText(getResources().getString(R.string.has_no_signature));
        }

        String picListStr = loginUser.getPicList();
        // The picture list is comma separated and only its first entry becomes the header. For
        // "a.jpg,b.jpg" the URL is Define.IMAGE_URL_PREFIX + "a.jpg", passed through ParamsUtils.buildUrl.
        if (StringUtils.isNotEmpty(picListStr)) {
            String[] picArr = picListStr.split(",");
            String url = Define.IMAGE_URL_PREFIX + picArr[0].toString();
            url = ParamsUtils.buildUrl(url);

            headerImageView.setImageURI(Uri.parse(url));
        } else {
            // An empty string leaves the header without an image when the list fails
            // StringUtils.isNotEmpty.
            headerImageView.setImageURI("");
        }

        // The row text comes from SmCertificationUtil, keyed on the account's gender.
        smView.setContent(SmCertificationUtil.getSMDescription(loginUser.getGender()));
    }

    private void initEvent()
    {
        // Each row handled here is dispatched by view id in onClick below.
        headerLayout.setOnClickListener(this);
        nicknameView.setOnClickListener(this);
        weightHeightView.setOnClickListener(this);
        locationView.setOnClickListener(this);
        signatureLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        // All four edit screens share request code 100, so any of them finishing with RESULT_OK
        // triggers a full refill; other codes and results are ignored.
        if (100 == requestCode && resultCode == RESULT_OK) {
            initData();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.api_layout_header:
                startActivity(new Intent(context,HeadActivity.class));
                break;
            case R.id.api_view_nickname:
                Intent nicknameIntent = new Intent();
                nicknameIntent.putExtra("action", "nickname");
                nicknameIntent.setClass(context, ProfileEditActivity.class);
                startActivityForResult(nicknameIntent, 100);
                break;
            case R.id.api_view_location:
                Intent cityIntent = new Intent();
                cityIntent.setClass(context, CityListActivity.class);
                startActivityForResult(cityIntent, 100);
                break;
            case R.id.api_view_age:
                Intent ageIntent = new Intent();
                ageIntent.putExtra("action", "age");
                ageIntent.setClass(context, ProfileEditActivity.class);
                startActivityForResult(ageIntent, 100);
                break;
            case R.id.api_view_weight_height:
                // The route is opened without a result; the onResume refill picks up what it
                // changed.
                ARoutUtil.navigate("/sm/modify_info");
                break;
            case R.id.api_layout_signature:
                Intent signIntent = new Intent();
                signIntent.putExtra("action", "signature");
                signIntent.setClass(context, ProfileEditActivity.class);
                startActivityForResult(signIntent, 100);
                break;

            default:
                break;
        }
    }

    /**
     * permissions and grantResults are parallel arrays, read at the same index. Only the
     * RECORD_AUDIO entry is acted on. When it is granted under request code 259,
     * AudioSignatureActivity opens. When it is denied, a toast is shown whatever the request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        for (int i=0; i<permissions.length; i++)
        {
            if (Manifest.permission.RECORD_AUDIO.equals(permissions[i]))
            {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                {
                    if (259 == requestCode)
                    {
                        Intent intent = new Intent();
                        intent.setClass(context, AudioSignatureActivity.class);
                        startActivity(intent);
                    }
                } else
                {
                    Toast.makeText(this, getString(R.string.permissions_record_tips), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }
}
