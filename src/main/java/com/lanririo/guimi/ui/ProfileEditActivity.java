/*
 * Edits one field of the logged-in account (nickname, gender, age with birthday and constellation,
 * signature or password), or the remark name shown for another user, as chosen by the "action"
 * string and "modify_type" int extras of the launching Intent. onCreate injects the views, reads
 * the extras, takes the access token and login user from AccountHandler, then initView shows only
 * the panel for that field and initAgePicker prepares a date dialog. The title bar's save button
 * checks the input for the current action and sends it through UserProcessor, or through
 * NicknameRemarkManager for remarks. UpdateUserInfoHandler copies accepted values into the shared
 * AccountInfo and saves it with AccountDao, while ModifyPwdResponseHandler closes the screen on
 * success.
 */
package com.lanririo.guimi.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aifuns.lib.SysTools;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.lanririo.guimi.AccountHandler;
import com.lanririo.guimi.R;
import com.lanririo.guimi.dao.AccountDao;
import com.lanririo.guimi.obj.AccountInfo;
import com.lanririo.guimi.processor.impl.ErrorProcessor;
import com.lanririo.guimi.processor.impl.UserProcessor;
import com.lanririo.guimi.ui.widget.SimpleInfoItemView;
import com.lanririo.guimi.ui.widget.TitleBar;
import com.lanririo.guimi.util.StringUtils;
import com.lanririo.guimi.util.ToastUtil;
import com.lanririo.guimi.util.Tools;
import com.lanririo.guimi.util.Utils;
import com.lanririo.guimi.util.net.NativeJsonHttpResponseHandler;
import com.lanririo.guimi.vo.NicknameRemarkManager;
import com.lanririo.guimi.vo.Userinfo;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 个人资料编辑界面activity
 */
public class ProfileEditActivity extends BaseActionBarActivity implements OnClickListener {

	// ActionBar
	private TitleBar titleBar;
	/**
	 * Picks the branch used by save and by UpdateUserInfoHandler. It is read from the
	 * "modify_type" extra, which defaults to 0, then overwritten by initView for the nickname,
	 * gender, age and signature actions. REMARK (11) can only come from the extra.
	 */
	private int modifyType = -1; // 1，个人昵称 2，性别 3、年龄和星座 4、签名 11、备注名
	private static final int NICKNAME = 1;
	private static final int GENDER = 2;
	private static final int AGE = 3;
	private static final int SIGNATURE = 4;
	private static final int REMARK = 11;

	@ViewInject(R.id.edit_ll)
	private LinearLayout editLayout;
	@ViewInject(R.id.gender_ll)
	private LinearLayout genderLayout;
	@ViewInject(R.id.ape_signature)
	private LinearLayout signatureLayout;
	@ViewInject(R.id.ape_layout_age)
	private LinearLayout ageLayout;
	@ViewInject(R.id.relativeLayout1)
	private RelativeLayout rowLayout1;
	@ViewInject(R.id.relativeLayout2)
	private RelativeLayout rowLayout2;
	@ViewInject(R.id.relativeLayout3)
	private RelativeLayout rowLayout3;

	/**
	 * These two count labels carry no annotation and are looked up by hand in onCreate.
	 */
	private TextView countTipText;
	private TextView signatureCountTipText;
	@ViewInject(R.id.txt_value1)
	private TextView valueText1;
	@ViewInject(R.id.iv_clear1)
	private ImageView clearButton1;
	@ViewInject(R.id.input_value1)
	private EditText inputEdit1;
	@ViewInject(R.id.txt_value2)
	private TextView valueText2;
	@ViewInject(R.id.iv_clear2)
	private ImageView clearButton2;
	@ViewInject(R.id.input_value2)
	private EditText inputEdit2;
	@ViewInject(R.id.txt_value3)
	private TextView valueText3;
	@ViewInject(R.id.iv_clear3)
	private ImageView clearButton3;
	@ViewInject(R.id.input_value3)
	private EditText inputEdit3;
	@ViewInject(R.id.ape_et_signature)
	private EditText signatureEdit;
	@ViewInject(R.id.ape_img_male)
	private ImageView maleImage;
	@ViewInject(R.id.ape_img_female)
	private ImageView femaleImage;
	/**
	 * Starts at -1. The gender branch of initView copies the stored gender into it, and onClick
	 * then sets 1 or 0, so saving without tapping either image counts as no change.
	 */
	private int genderValue = -1; // 0，女 1 ,男
	@ViewInject(R.id.layout_loading_tip)
	private RelativeLayout loadingLayout;
	/**
	 * Holds the signature as read at save time, so the success handler stores the same trimmed
	 * text that was sent.
	 */
	private String signatureText = "";
	@ViewInject(R.id.ape_view_age)
	private SimpleInfoItemView ageItem;
	@ViewInject(R.id.ape_view_constellation)
	private SimpleInfoItemView constellationItem;
	private UserProcessor userProcessor;
	private Userinfo userInfo;
	private String accessToken;
	private AccountInfo accountInfo;
	private String action;
	private AsyncHttpClient httpClient;
	/**
	 * Pending age values set by onDateSet. age is replaced in initAgePicker by the stored age, and
	 * birthDay stays "" until a date is picked, which checkAge treats as unchanged.
	 */
	private int age = 18;
	private String constellation = "";
	private String birthDay = "";
	private DatePickerDialog datePickerDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_profile_edit);
		// Must run after setContentView so the annotated fields resolve against the inflated
		// layout, and before initView, which uses them.
		ViewUtils.inject(this);
		countTipText = (TextView) findViewById(R.id.txt_count_tip_txt);
		signatureCountTipText = (TextView) findViewById(R.id.signature_count_tip_txt);
		// Runs before initView because the remark branch there needs userInfo and modifyType.
		getDataFromIntent();
		userProcessor = new UserProcessor(this);
		accessToken = AccountHandler.getInstance().getAccessToken();
		httpClient = new AsyncHttpClient();
		accountInfo = AccountHandler.getInstance().getLoginUser();
		initActionBar();
		initView();
		// Runs for every action, not only age, so the stored age is always parsed here.
		initAgePicker();
	}

	void initActionBar() {
		titleBar = getTitleBar();
		titleBar.getTitleText().setText("个人资料");
		titleBar.display(TitleBar.DISPLAY_BACK_TITLE_RIGHT_TEXT);
		titleBar.getRightText().setText(getResources().getString(R.string.save));
		// Both buttons share one listener, which tells them apart by object identity.
		titleBar.getLeftButton().setOnClickListener(actionBarClickListener);
		titleBar.getRightButton().setOnClickListener(actionBarClickListener);
	}

	/**
	 * Built when the activity is constructed. It reads titleBar only when clicked, after
	 * initActionBar has set it.
	 */
	OnClickListener actionBarClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The back button tints its label with the pressed colour and closes the screen
			// without saving.
			if (v == titleBar.getLeftButton()) {
				getTitleBar()
						.getLeftText()
						.setTextColor(
								getResources().getColor(
										R.color.titlebar_clicked_white));
				finish();
			} else if (v == titleBar.getRightButton()) {
				// The remark branch is tested first because it is chosen by modifyType, not by
				// action. The new text is compared with the remark currently stored for that
				// user's number, or "" when there is none.
				if (modifyType == REMARK) {
					String nickName = inputEdit1.getText().toString();
					String oldNickName = NicknameRemarkManager.getInstance().getRemarkName(userInfo.getAiaiNum(), "");
					if (checkNikcName(nickName, oldNickName)) {
						modifyUserRemarkName(nickName);
					}
				} else if ("nickname".equals(action)) {
					String nickName = inputEdit1.getText().toString();
					// The comparison is against the account's current nickname. The input is
					// already capped at 8 characters by the listener in showModifyNickname.
					if (checkNikcName(nickName, accountInfo.getNickName())) {
						userProcessor.modifyNickName(new UpdateUserInfoHandler(
								ProfileEditActivity.this, "nickname"),
								accessToken, nickName);
					}
				} else if ("gender".equals(action)) {
					// Equal values show a tip and send nothing. An untouched selection is always
					// equal, because initView seeded genderValue from the account.
					if (genderValue == accountInfo.getGender()) {
						Utils.showTip(
								ProfileEditActivity.this,
								getResources()
										.getString(R.string.gender_has_no_change),
								1000);
					} else {
						userProcessor.modifyGender(new UpdateUserInfoHandler(
								ProfileEditActivity.this, "gender"),
								accessToken, genderValue);
					}
				} else if ("signature".equals(action)) {
					signatureText = signatureEdit.getText().toString();
					// Blank or whitespace-only text is rejected. The 140 limit is tested on the
					// untrimmed text, though the listener in initView already keeps the box at 140
					// characters or fewer.
					if (signatureText == null
							|| signatureText.trim().length() <= 0) {
						Utils.showTip(ProfileEditActivity.this,
								getString(R.string.signature_length_can_not_null));
					} else if (signatureText.length() > 140) {
						Utils.showTip(ProfileEditActivity.this, getResources()
								.getString(R.string.limit_signature_length_140));
					} else {
						userProcessor
								.modifySignature(new UpdateUserInfoHandler(
										ProfileEditActivity.this, "signature"),
										accessToken, signatureText.trim());
					}
				} else if ("password".equals(action)) {
					if (checkPassword()) {
						String oldPassword = inputEdit1.getText().toString();
						String newPassword = inputEdit2.getText().toString();
						// Both passwords pass through SysTools.genPwdJni before sending, and only
						// after checkPassword has checked the raw text.
						oldPassword = SysTools.genPwdJni(oldPassword);
						newPassword = SysTools.genPwdJni(newPassword);
						userProcessor.modifyPassword(new ModifyPwdResponseHandler(
								ProfileEditActivity.this), accessToken,
								oldPassword, newPassword);

					}
				} else if ("age".equals(action)) {
					// Sends the age, constellation and birthDay left by the most recent onDateSet.
					if (checkAge()) {
						userProcessor.modifyAge(new UpdateUserInfoHandler(
								ProfileEditActivity.this, "age"),
								accessToken, age, constellation, birthDay);
					}
				}

			}
		}
	};

	/**
	 * The default 0 matches none of the type constants, so with no "modify_type" extra the action
	 * string alone decides the screen.
	 */
	private void getDataFromIntent() {
		Intent intent = getIntent();
		userInfo = intent.getParcelableExtra("user");
		modifyType = intent.getIntExtra("modify_type", 0);
	}

	/**
	 * Seeds the dialog. The fallback is the current year minus the stored age, month index 0 and
	 * day 1. A stored birthday in "year-month-day time" form overrides all three.
	 */
	private void initAgePicker() {
		// 默认日期: 由年龄推算出生年份.
		int _returnYear;
		int _returnMonth = 0;
		int _returnDay = 1;

		// The stored age must be a decimal integer string, because parseInt throws on anything
		// else.
		age = Integer.parseInt(accountInfo.getAge());
		_returnYear = Tools.getCurrentYear() - age;
		String _birthDay = accountInfo.getBirthDay();
		if (StringUtils.isNotEmpty(_birthDay)) {
			String[] tmp = _birthDay.split(" ");
			// The birthday must split into exactly two space-separated parts, and the date part
			// into exactly three dash parts, or the fallback stays. For example, a date part
			// "Y-5-20" gives month index 4, since DatePicker months are zero-based, and day 20.
			if (tmp.length == 2) {
				String[] tmpD = tmp[0].split("-");
				if (tmpD.length == 3) {
					_returnYear = Integer.parseInt(tmpD[0]);
					_returnMonth = Integer.parseInt(tmpD[1]) - 1;
					_returnDay = Integer.parseInt(tmpD[2]);
				}
			}
		}

		/* 日期选择对话框. */
		datePickerDialog = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker dp, int year,
										  int month, int dayOfMonth) {
						// DatePicker months are zero-based, so month + 1 goes to getConstellation
						// and to the stored string, while getAge receives the raw zero-based
						// month.
						constellation = Tools
								.getConstellation(month + 1, dayOfMonth);
						age = Tools.getAge(year, month,
								dayOfMonth);
						// There is no zero padding, so picking the 3rd day of month index 5 gives
						// "Y-6-3 00:00:00". This is the same "date time" shape that initAgePicker
						// parses back.
						birthDay = year
								+ "-"
								+ (month + 1)
								+ "-"
								+ dayOfMonth
								+ " 00:00:00";
						ageItem.setItemMsg(getString(R.string.age),
								age + "");
						constellationItem.setItemMsg(
								getString(R.string.constellation), constellation);
					}
				}, _returnYear, _returnMonth,
				_returnDay);
		// The latest date that can be picked is now minus Tools.getYearsInMillis(18L).
		datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - Tools.getYearsInMillis(18L));
	}

	/**
	 * Returns true only for accepted input, and otherwise shows a tip and returns false. The
	 * checks run in order: equal to the old value first, so an empty value with an empty old one
	 * is reported as unchanged. Empty input is allowed only for remarks, which clears the remark.
	 * Last comes the character check, whose failure is reported as "contains a space" or "special
	 * characters".
	 */
	boolean checkNikcName(String nickName, String oldNickName) {
		boolean result = false;
		String errMsg = null;
		if (nickName.equals(oldNickName)) {
			errMsg = getString(R.string.nick_name_cannot_same_before);
		} else if (TextUtils.isEmpty(nickName)) {
			if (modifyType == REMARK) {
				return true;
			} else {
				errMsg = getString(R.string.nick_name_is_not_null);
			}
		} else if (checkNickNameValid(nickName)) {
			return true;
		} else {
			if (nickName.contains(" ")) {
				errMsg = getString(R.string.nick_name_cannot_has_null_string);
			} else {
				errMsg = getString(R.string.nick_name_cannot_has_special_string);
			}
		}
		if (modifyType == REMARK) {
			// errMsg is set on every path that reaches here. For remarks, the nickname word in the
			// message is swapped for the remark-name word.
			Utils.showTip(ProfileEditActivity.this, errMsg.replace(getString(R.string.wl_nickname), getString(R.string.wl_remark_name)));
		} else {
			Utils.showTip(ProfileEditActivity.this, errMsg);
		}
		return result;
	}

	/**
	 * 校验昵称是否有效字符
	 */
	private boolean checkNickNameValid(String nickName) {
		// Accepts printable ASCII from '!' to '~', which excludes the space because ' ' is not
		// greater than ' ', plus CJK Unified Ideographs U+4E00 to U+9FFF. For example, "Tom_1"
		// passes, "Tom 1" fails on the space, and an emoji fails because its surrogate chars fall
		// outside both ranges.
		if (nickName.length() <= 0) {
			return false;
		}
		boolean isTrueNickName = true;
		for (int i = 0; i < nickName.length(); i++) {
			char ch = nickName.charAt(i);
			if (ch > ' ' && ch <= '~' || ch >= '\u4e00' && ch <= '\u9fff') {
				continue;
			}
			isTrueNickName = false;
			break;
		}
		return isTrueNickName;
	}

	/**
	 * Checks run in order: old password non-empty, new password 6 to 20 characters, confirmation
	 * equal to the new password. The first failure focuses that field and shows its tip, so a
	 * five-character new password "abc12" stops at the second check.
	 */
	boolean checkPassword() {
		boolean result = false;

		String oldPassword = inputEdit1.getText().toString();
		String newPassword = inputEdit2.getText().toString();
		String confirmPassword = inputEdit3.getText().toString();
		if (TextUtils.isEmpty(oldPassword)) {
			inputEdit1.requestFocus();
			Utils.showTip(ProfileEditActivity.this,
					getResources().getString(R.string.please_enter_current_password));
		} else if (TextUtils.isEmpty(newPassword)
				|| newPassword.length() < 6
				|| newPassword.length() > 20) {
			inputEdit2.requestFocus();
			Utils.showTip(ProfileEditActivity.this,
					getResources().getString(R.string.new_password_length_limit_6_to_20));
		} else if (TextUtils.isEmpty(newPassword)
				|| !newPassword.equals(confirmPassword)) {
			inputEdit3.requestFocus();
			Utils.showTip(ProfileEditActivity.this, getResources()
					.getString(R.string.you_enter_password_is_not_same_in_twice));
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * birthDay stays "" until a date is picked, and no date picked counts as unchanged. A request
	 * is allowed only when it differs from the stored birthday and the derived age is from 17 to
	 * 100 inclusive.
	 */
	private boolean checkAge() {
		boolean result = true;
		if (!TextUtils.isEmpty(birthDay) && !birthDay.equals(accountInfo.getBirthDay())) {
			if (age < 17
					|| age > 100) {
				Utils.showTip(ProfileEditActivity.this,
						getResources().getString(R.string.enter_age_limit_17_and_100), 0);
				result = false;
			}
		} else {
			Utils.showTip(
					ProfileEditActivity.this,
					getResources().getString(
							R.string.enter_age_not_changed_with_before), 0);
			result = false;
		}
		return result;

	}

	/**
	 * Reloads the login user and reads the action extra. The remark screen opens only when a user
	 * was passed, modifyType is REMARK and the action is empty. Every other screen is chosen by
	 * the action string.
	 */
	void initView() {

		accountInfo = AccountHandler.getInstance().getLoginUser();
		action = getIntent().getStringExtra("action");
		if (userInfo != null && modifyType == REMARK && !StringUtils.isNotEmpty(action)) {
			showModifyNickname();
		} else if ("nickname".equals(action)) {
			modifyType = NICKNAME;
			showModifyNickname();
		} else if ("email".equals(action)) {
			// The email screen shows one field, filled with the account's user name, with the
			// other two rows hidden.
			titleBar.getTitleText().setText(getString(R.string.email));
			editLayout.setVisibility(View.VISIBLE);
			rowLayout2.setVisibility(View.GONE);
			rowLayout3.setVisibility(View.GONE);
			valueText1.setText(getString(R.string.email));
			inputEdit1.setHint(getString(R.string.please_enter_email));
			inputEdit1.setText(accountInfo.getUserName());
			inputEdit1.setImeOptions(EditorInfo.IME_ACTION_NONE);
			inputEdit1.setOnFocusChangeListener(focusChangeListener);
			inputEdit1.setOnEditorActionListener(editorActionListener);
		} else if ("password".equals(action)) {
			// The password screen keeps all three rows visible and gives inputEdit1 the password
			// input type. It also re-shows the save text and re-registers the same save listener.
			rowLayout1.setBackground(null);
			valueText1.setVisibility(View.VISIBLE);
			countTipText.setVisibility(View.GONE);
			inputEdit1.setPadding(inputEdit1.getPaddingLeft(), 0, inputEdit1.getPaddingRight(), 0);
			titleBar.getTitleText().setText(getString(R.string.update_password));
			editLayout.setVisibility(View.VISIBLE);
			valueText1.setText(getString(R.string.password));
			valueText2.setText(getString(R.string.new_password));
			valueText3.setText(getString(R.string.confirm_new_password));
			inputEdit1.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			inputEdit1.setOnFocusChangeListener(focusChangeListener);
			inputEdit2.setOnFocusChangeListener(focusChangeListener);
			inputEdit3.setOnFocusChangeListener(focusChangeListener);
			inputEdit1.setOnEditorActionListener(editorActionListener);
			inputEdit2.setOnEditorActionListener(editorActionListener);
			inputEdit3.setOnEditorActionListener(editorActionListener);
			titleBar.getRightButton().setVisibility(View.VISIBLE);
			titleBar.getRightText().setVisibility(View.VISIBLE);
			titleBar.getRightIcon().setVisibility(View.GONE);
			titleBar.getRightText().setText(
					getString(R.string.save));
			titleBar.getRightButton().setOnClickListener(actionBarClickListener);

		} else if ("gender".equals(action)) {
			// Any stored gender other than 1 shows the female image as selected.
			modifyType = GENDER;
			genderValue = accountInfo.getGender();
			titleBar.getTitleText()
					.setText(getString(R.string.change_gender));
			editLayout.setVisibility(View.VISIBLE);
			editLayout.setVisibility(View.GONE);
			genderLayout.setVisibility(View.VISIBLE);
			maleImage.setOnClickListener(this);
			femaleImage.setOnClickListener(this);
			if (accountInfo.getGender() == 1) {
				maleImage.setImageResource(R.drawable.gender_male_selected);
				femaleImage
						.setImageResource(R.drawable.gender_female_normal);
			} else {
				maleImage
						.setImageResource(R.drawable.gender_male_normal);
				femaleImage
						.setImageResource(R.drawable.gender_female_selected);
			}
		} else if ("age".equals(action)) {
			ageLayout.setVisibility(View.VISIBLE);
			ageLayout.findViewById(R.id.viic_line).setVisibility(View.GONE);
			constellationItem
					.findViewById(R.id.viic_line).setVisibility(View.GONE);
			modifyType = AGE;
			titleBar.getTitleText().setText(
					getString(R.string.age_and_constellation));
			editLayout.setVisibility(View.GONE);
			genderLayout.setVisibility(View.GONE);
			signatureLayout.setVisibility(View.GONE);
			String constellation = accountInfo.getConstellation();
			if (!TextUtils.isEmpty(constellation)) {
				constellation = accountInfo.getConstellation();
			} else {
				constellation = Tools.getConstellation(accountInfo
						.getBirthDay());
			}
			// Shows the stored age and constellation, falling back to a constellation derived from
			// the birthday string when none is stored. Only the age row is clickable, and it opens
			// the date dialog through onClick.
			ageItem.setItemMsg(getString(R.string.age),
					accountInfo.getAge());
			ageItem.setClickAble(true);
			ageItem.setOnClickListener(this);
			if (StringUtils.isNotEmpty(accountInfo
					.getConstellation())) {
				constellationItem.setItemMsg(
						getString(R.string.constellation), accountInfo
								.getConstellation());
			} else {
				constellationItem.setItemMsg(
						getString(R.string.constellation),
						Tools.getConstellation(accountInfo
								.getBirthDay()));
			}
			constellationItem.setClickAble(false);

		} else if ("signature".equals(action)) {
			modifyType = SIGNATURE;
			accountInfo = AccountHandler.getInstance().getLoginUser();
			titleBar.getTitleText().setText(
					getString(R.string.personal_signature));
			editLayout.setVisibility(View.GONE);
			genderLayout.setVisibility(View.GONE);
			signatureLayout.setVisibility(View.VISIBLE);
			signatureEdit.setText(accountInfo.getSignature());
			// RxTextView emits the current text on subscribe and again on each change. Text over
			// 140 characters is cut and the caret moved to the end, which emits once more and
			// refreshes the counter. Pasting 150 characters leaves 140 and shows "140/140字".
			RxTextView.textChanges(signatureEdit).subscribe(charSequence -> {
				String charSq = charSequence.toString();
				if (charSq.length() > 140) {
					signatureEdit.setText(charSq.substring(0, 140));
					signatureEdit.setSelection(signatureEdit.getText().length());
				}
				signatureCountTipText.setText(String.format("%d/140字", signatureEdit.getText().length()));
			});
		}
	}

	/**
	 * Shared by nickname and remark: only the first row is shown. The nickname screen hides its
	 * label and caps input at 8 characters with a live counter. The remark screen is prefilled
	 * with the current remark, or "", and has no cap.
	 */
	private void showModifyNickname() {
		editLayout.setVisibility(View.VISIBLE);
		rowLayout2.setVisibility(View.GONE);
		rowLayout3.setVisibility(View.GONE);
		switch (modifyType) {
			case NICKNAME:
				titleBar.getTitleText().setText(
						getString(R.string.user_nickname));
				valueText1.setText(getString(R.string.user_nickname));
				valueText1.setVisibility(View.GONE);
				inputEdit1.setHint(getString(R.string.please_enter_nickname));
				inputEdit1.setText(accountInfo.getNickName());
				RxTextView.textChanges(inputEdit1).subscribe(charSequence -> {
					String charSq = charSequence.toString();
					if (charSq.length() > 8) {
						inputEdit1.setText(charSq.substring(0, 8));
						inputEdit1.setSelection(inputEdit1.getText().length());
					}
					countTipText.setText(String.format("%d/8字", inputEdit1.getText().length()));
				});
				break;
			case REMARK:
				titleBar.getTitleText().setText(getString(R.string.wl_remark_name));
				valueText1.setText(getString(R.string.wl_remark_name));
				inputEdit1.setHint(getString(R.string.wl_enter_remark_name));
				inputEdit1.setText(NicknameRemarkManager.getInstance().getRemarkName(userInfo.getAiaiNum(), ""));
				break;
		}
		inputEdit1.setImeOptions(EditorInfo.IME_ACTION_NONE);
		inputEdit1.setOnFocusChangeListener(focusChangeListener);
		inputEdit1.setOnEditorActionListener(editorActionListener);
	}

	/**
	 * Goes through NicknameRemarkManager rather than UserProcessor, so no loading overlay is shown
	 * and the screen stays open after the result toast.
	 */
	private void modifyUserRemarkName(String nickname) {
		NicknameRemarkManager.getInstance().setRemarkName(userInfo.getAiaiNum(), nickname, new NicknameRemarkManager.OnSetRemarkNameCallback() {

			@Override
			public void onSuccess() {
				ToastUtil.showToast(ProfileEditActivity.this, getString(R.string.update_success));
			}

			@Override
			public void onFail(String error) {
				ToastUtil.showToast(ProfileEditActivity.this, error);
			}
		});
	}

	/**
	 * Shows the loading overlay from onStart to onFinish. When "ret" is 0, it copies the pending
	 * value for the current modifyType into the shared accountInfo and saves it with AccountDao.
	 * Any other "ret" shows the server's "errormsg".
	 */
	class UpdateUserInfoHandler extends NativeJsonHttpResponseHandler {

		int retCode = -1;

		public UpdateUserInfoHandler(Context context, String action) {
			super(context, action);
		}

		@Override
		public void onStart() {
			loadingLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject result) {
			super.onSuccess(statusCode, headers, result);
			try {
				retCode = result.getInt("ret");
				if (retCode == 0) {
					Utils.showTip(ProfileEditActivity.this,
							getResources().getString(R.string.success), 500);

					// Values are read from the fields when the response arrives, not when the
					// request was sent. A gender change also resets the account label to the
					// waiting_for_rescue string.
					switch (modifyType) {
						case NICKNAME:
							accountInfo.setNickName(inputEdit1.getText()
									.toString());
							break;
						case GENDER:
							accountInfo.setGender(genderValue);
							accountInfo.setLabel(getString(R.string.waiting_for_rescue));
							break;
						case AGE:
							accountInfo.setAge(age + "");
							accountInfo.setConstellation(constellation);
							accountInfo.setBirthDay(birthDay);
							break;
						case SIGNATURE:
							accountInfo.setSignature(signatureText.trim());
							break;
					}
					AccountDao.saveLoginUser(ProfileEditActivity.this);
				} else {
					Utils.showTip(ProfileEditActivity.this,
							result.getString("errormsg"));
				}
			} catch (Exception e) {
				// A body with no "ret" or "errormsg" ends here. It is only logged, with no tip
				// shown.
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable e,
							  JSONObject errorResponse) {
			super.onFailure(statusCode, headers, e, errorResponse);
			// ErrorProcessor builds the message from the status code, the throwable and the error
			// body.
			String errorMsg = ErrorProcessor.getFailureMessage(
					ProfileEditActivity.this, statusCode, e, errorResponse);
			Toast.makeText(ProfileEditActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Each clear icon is kept GONE. Its click listener is attached only while its field has focus
	 * and removed when focus leaves, with the field matched by view id.
	 */
	OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (v.getId() == R.id.input_value1) {
				clearButton1.setVisibility(View.GONE);
				clearButton1.setOnClickListener(hasFocus ? clearClickListener
						: null);
			} else if (v.getId() == R.id.input_value2) {
				clearButton2.setVisibility(View.GONE);
				clearButton2.setOnClickListener(hasFocus ? clearClickListener
						: null);
			} else if (v.getId() == R.id.input_value3) {
				clearButton3.setVisibility(View.GONE);
				clearButton3.setOnClickListener(hasFocus ? clearClickListener
						: null);
			}
		}
	};

	TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Done clears focus, which also detaches the clear listener, and hides the keyboard.
			// Returning true consumes the action, while other actions fall through to the default
			// handling.
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				v.clearFocus();
				Tools.hideKeyboard(ProfileEditActivity.this);
				return true;
			}
			return false;
		}
	};

	OnClickListener clearClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Empties the field that belongs to the tapped icon, matched by the icon's view id.
			if (v.getId() == R.id.iv_clear1) {
				inputEdit1.setText("");
			} else if (v.getId() == R.id.iv_clear2) {
				inputEdit2.setText("");
			} else if (v.getId() == R.id.iv_clear3) {
				inputEdit3.setText("");
			}
		}
	};

	// 修改密码
	class ModifyPwdResponseHandler extends NativeJsonHttpResponseHandler {

		int retCode = -1;

		/**
		 * The password handler has no action string. On "ret" 0 it shows a tip and closes the
		 * screen. A body that cannot be parsed shows a generic error toast, and a transport
		 * failure shows a message built from the throwable alone.
		 */
		public ModifyPwdResponseHandler(Context context) {
			super(context);
		}

		@Override
		public void onStart() {
			loadingLayout.setVisibility(View.VISIBLE);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject result) {
			try {
				retCode = result.getInt("ret");
				if (retCode == 0) {
					Utils.showTip(ProfileEditActivity.this,
							getResources().getString(R.string.success));
					finish();
				} else {
					Utils.showTip(ProfileEditActivity.this,
							result.getString("errormsg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(ProfileEditActivity.this,
						getString(R.string.error_change_info), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
							  String responseString, Throwable e) {
			String errorMsg = ErrorProcessor.getThrowableMessage(ProfileEditActivity.this, e);
			Toast.makeText(ProfileEditActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			loadingLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * The activity itself handles the two gender images and the age row. It only updates the
	 * images and genderValue or opens the date dialog, and nothing is sent until save.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ape_img_male) {
			maleImage.setImageResource(R.drawable.gender_male_selected);
			femaleImage.setImageResource(R.drawable.gender_female_normal);
			genderValue = 1;
		} else if (v.getId() == R.id.ape_img_female) {
			maleImage.setImageResource(R.drawable.gender_male_normal);
			femaleImage.setImageResource(R.drawable.gender_female_selected);
			genderValue = 0;
		} else if (v == ageItem) {
			datePickerDialog.show();
		}
	}

	/**
	 * Sets only "user" and "modify_type" and no "action", which is what initView needs for the
	 * remark screen. With a non-null user and modifyType 11, the remark editor opens.
	 */
	public static Intent buildIntent(Context context, Userinfo userInfo, int modifyType) {
		Intent intent = new Intent(context, ProfileEditActivity.class);
		intent.putExtra("user", userInfo);
		intent.putExtra("modify_type", modifyType);
		return intent;
	}
}
