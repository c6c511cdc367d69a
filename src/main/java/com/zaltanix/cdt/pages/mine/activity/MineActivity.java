/*
 * Runs the account settings home screen. initData either sends a logged-out user to the login
 * screen, or fills in the avatar, account text and version label, starts an update check that
 * shows or hides the new-version badge, registers click listeners and sets the account-type icon.
 * onClick routes each tapped view by id to logout or to one of four traced actions. Each traced
 * action builds an AspectJ join point from a static part prepared once in the static initializer,
 * fetches and caches its EventAnalyticTrace annotation, hands both to GoogleAspect's before
 * advice, and only then does its own work. logout calls the server and clears the local login only
 * on success.
 */
package com.zaltanix.cdt.pages.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zaltanix.cdt.R;
import com.zaltanix.cdt.annotation.EventAnalyticTrace;
import com.zaltanix.cdt.api.ApiService;
import com.zaltanix.cdt.common.BaseActivity;
import com.zaltanix.cdt.common.GoogleAspect;
import com.zaltanix.cdt.common.login.LoginManager;
import com.zaltanix.cdt.emnu.AccountType;
import com.zaltanix.cdt.listener.UpdateListener;
import com.zaltanix.cdt.model.BaseResponse;
import com.zaltanix.cdt.model.UserInfo;
import com.zaltanix.cdt.pages.HomeActivity;
import com.zaltanix.cdt.pages.login.LoginActivity;
import com.zaltanix.cdt.util.UpdateUtils;
import com.zaltanix.common.HttpClientFactory;
import com.zaltanix.common.RxUtilsKt;
import com.zaltanix.common.Type;
import com.zaltanix.common.subscribers.ProgressSubscriber;
import com.zaltanix.common.subscribers.SubscriberListener;
import com.zaltanix.common.utils.GlideUtils;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 设置首页
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {
  /**
   * Static join-point descriptions, one for each traced click method. preClinit fills them, and
   * all instances share them.
   */
  private static JoinPoint.StaticPart settingLanguageJp = null;
  private static JoinPoint.StaticPart contactUsJp = null;
  private static JoinPoint.StaticPart accountInfoJp = null;
  private static JoinPoint.StaticPart updateJp = null;

  static {
    // This runs after the four null initializers above, so the static parts it builds are not
    // overwritten. A static block placed before those declarations would have its values reset to
    // null.
    preClinit();
  }

  @BindView(R.id.iv_setting_avatar)
  ImageView mIvAvatar;
  @BindView(R.id.tv_setting_account)
  TextView mTvAccount;
  @BindView(R.id.btn_setting_logout)
  Button mBtnLogout;
  @BindView(R.id.layout_setting_update)
  View mLayoutCheckUpdate;
  @BindView(R.id.layout_setting_more)
  View mLayoutAbout;
  @BindView(R.id.version)
  TextView version;
  @BindView(R.id.new_version)
  TextView newVersion;
  @BindView(R.id.mine_type)
  ImageView mineType;
  @BindView(R.id.layout_setting_language)
  View mLayoutLanguage;

  /**
   * Selects the badge drawable in accountType(). It starts as CREW, and nothing in this class
   * reassigns it.
   */
  private AccountType accountType = AccountType.CREW;

  @Override
  protected void initData() {
    UserInfo loginAccount = LoginManager.getInstance().getLoginAccount();
    // With no logged-in account, the login screen is opened and setup stops here. No listener is
    // registered, and the labels keep their layout values.
    if (loginAccount == null) {
      startActivity(new Intent(MineActivity.this, LoginActivity.class));
      return;
    }
    String headUrl = loginAccount.getHeadUrl();
    // A null or empty URL leaves the avatar view showing whatever image it already has.
    if (!TextUtils.isEmpty(headUrl)) {
      GlideUtils.loadCircleImage(this, headUrl,mIvAvatar);
    }

    mLayoutCheckUpdate.setOnClickListener(this);
    mLayoutAbout.setOnClickListener(this);
    mBtnLogout.setOnClickListener(this);
    version.setText("2.2.6");

    String account = loginAccount.getPhoneOrEmail();
    mTvAccount.setText(account);

    // The last argument is false here and true in update(). The callbacks only show or hide the
    // newVersion badge.
    UpdateUtils.INSTANCE.getVersion(this, new UpdateListener() {
      @Override
      public void newVersion() {
        newVersion.setVisibility(View.VISIBLE);
      }

      @Override
      public void noneNewVersion() {
        newVersion.setVisibility(View.GONE);
      }
    }, false);

    mLayoutLanguage.setOnClickListener(this);
    mineType.setOnClickListener(this);
    // Runs after mineType has its listener, so the badge is both clickable and showing the right
    // icon once setup ends.
    accountType();
  }

  private void accountType() {
    // Maps each listed AccountType constant to its drawable. Any other constant leaves the current
    // image unchanged.
    switch (accountType) {
      case CREW:
        mineType.setImageResource(R.drawable.account_crew);
        break;
      case FREE:
        mineType.setImageResource(R.drawable.account_free);
        break;
      case TRIAL:
        mineType.setImageResource(R.drawable.account_trial);
        break;
      case STANDARD:
        mineType.setImageResource(R.drawable.account_standard);
        break;
      case ENTERPRISE:
        mineType.setImageResource(R.drawable.account_enterprisk);
        break;
    }

  }

  @Override
  public void onClick(View v) {
    // Five views are registered in initData. Any other id falls to default and does nothing.
    switch (v.getId()) {
      case R.id.layout_setting_update:
        // 检查更新
        update();
        break;
      case R.id.layout_setting_more:
        // 关于我们
        contactUs();
        break;
      case R.id.btn_setting_logout:
        // 登出
        logout();
        break;
      case R.id.layout_setting_language:
        // 设置语言
        settingLanguage();
        break;
      case R.id.mine_type:
        accountInfo();
        break;
      default:
        break;
    }
  }

  @EventAnalyticTrace(eventId = "onClick", eventName = "我的_设置语言")
  private void settingLanguage() {
    try {
      // Report the click to the analytics aspect before running the action
      JoinPoint joinPoint = Factory.makeJP(settingLanguageJp, this, this);
      // aspectOf returns the single GoogleAspect instance that receives every traced click.
      GoogleAspect aspect = GoogleAspect.aspectOf();
      Annotation annotation = settingLanguageAnnotation;
      // Reflection runs only on the first call. Later calls reuse the annotation cached in the
      // static field.
      if (annotation == null) {
        annotation = MineActivity.class.getDeclaredMethod("settingLanguage").getAnnotation(EventAnalyticTrace.class);
        settingLanguageAnnotation = annotation;
      }
      // The advice runs before the intent is built, so the event is recorded even if starting the
      // activity then throws.
      aspect.executionActivityOnBefore(joinPoint, (EventAnalyticTrace) annotation);
      Intent intent = new Intent(MineActivity.this, LanguageSettingActivity.class);
      startActivity(intent);
    } catch (Throwable throwable) {
      // rethrow passes any throwable through unwrapped, including a checked NoSuchMethodException
      // from getDeclaredMethod.
      throw rethrow(throwable);
    }
  }

  @EventAnalyticTrace(eventId = "onClick", eventName = "我的_关于我们")
  private void contactUs() {
    try {
      // Follows the same steps as settingLanguage, using the contactUs static part and its own
      // annotation cache.
      JoinPoint joinPoint = Factory.makeJP(contactUsJp, this, this);
      GoogleAspect aspect = GoogleAspect.aspectOf();
      Annotation annotation = contactUsAnnotation;
      if (annotation == null) {
        annotation = MineActivity.class.getDeclaredMethod("contactUs").getAnnotation(EventAnalyticTrace.class);
        contactUsAnnotation = annotation;
      }
      aspect.executionActivityOnBefore(joinPoint, (EventAnalyticTrace) annotation);
      // This is the target of the layout_setting_more row.
      Intent intent = new Intent(MineActivity.this, MoreActivity.class);
      startActivity(intent);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @EventAnalyticTrace(eventId = "onClick", eventName = "我的_我的账户")
  private void accountInfo() {
    try {
      // Follows the same steps as settingLanguage, using the accountInfo static part and cache. It
      // is reached by tapping the mineType badge.
      JoinPoint joinPoint = Factory.makeJP(accountInfoJp, this, this);
      GoogleAspect aspect = GoogleAspect.aspectOf();
      Annotation annotation = accountInfoAnnotation;
      if (annotation == null) {
        annotation = MineActivity.class.getDeclaredMethod("accountInfo").getAnnotation(EventAnalyticTrace.class);
        accountInfoAnnotation = annotation;
      }
      aspect.executionActivityOnBefore(joinPoint, (EventAnalyticTrace) annotation);
      Intent intent = new Intent(MineActivity.this, AccountActivity.class);
      startActivity(intent);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @EventAnalyticTrace(eventId = "onClick", eventName = "我的_版本更新")
  private void update() {
    try {
      // Follows the same steps as settingLanguage, using the update static part and cache.
      JoinPoint joinPoint = Factory.makeJP(updateJp, this, this);
      GoogleAspect aspect = GoogleAspect.aspectOf();
      Annotation annotation = updateAnnotation;
      if (annotation == null) {
        annotation = MineActivity.class.getDeclaredMethod("update").getAnnotation(EventAnalyticTrace.class);
        updateAnnotation = annotation;
      }
      aspect.executionActivityOnBefore(joinPoint, (EventAnalyticTrace) annotation);
      // This is the same version check as initData, but with true as the last argument.
      UpdateUtils.INSTANCE.getVersion(this, new UpdateListener() {
        @Override
        public void newVersion() {

        }

        @Override
        public void noneNewVersion() {

        }
      }, true);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  /**
   * 登出
   */
  private void logout() {
    // Calls the logout endpoint with the "cdt" argument through the NEW client type.
    // rxSchedulerHelper applies the shared threading setup before subscribing.
    HttpClientFactory
            .INSTANCE
            .get(ApiService.class, Type.NEW)
            .logout("cdt")
            .compose(RxUtilsKt.rxSchedulerHelper())
            .subscribe(new ProgressSubscriber<>(this, new SubscriberListener<BaseResponse>() {
              @Override
              public void onError(Throwable e) {

              }

              @Override
              public void onSuccess(BaseResponse baseResponse) {
                // HomeActivity is started first, then LoginManager drops the stored account. This
                // is the only place in this class where the local login is cleared, and it happens
                // only after a successful response.
                Intent intent = new Intent(MineActivity.this, HomeActivity.class);
                startActivity(intent);
                LoginManager.getInstance().logout();
              }
            }));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_setting;
  }

  private static void preClinit() {
    // Builds one method-execution static part for each traced method. The name, declaring type,
    // empty parameter lists and void return in each signature must describe the method that passes
    // this part to Factory.makeJP, because the aspect sees that signature through the join point.
    Factory factory = new Factory("MineActivity.java", MineActivity.class);
    settingLanguageJp = factory.makeSJP("method-execution", factory.makeMethodSig("2", "settingLanguage", "com.zaltanix.cdt.pages.mine.activity.MineActivity", "", "", "", "void"), 135);
    contactUsJp = factory.makeSJP("method-execution", factory.makeMethodSig("2", "contactUs", "com.zaltanix.cdt.pages.mine.activity.MineActivity", "", "", "", "void"), 140);
    accountInfoJp = factory.makeSJP("method-execution", factory.makeMethodSig("2", "accountInfo", "com.zaltanix.cdt.pages.mine.activity.MineActivity", "", "", "", "void"), 144);
    updateJp = factory.makeSJP("method-execution", factory.makeMethodSig("2", "update", "com.zaltanix.cdt.pages.mine.activity.MineActivity", "", "", "", "void"), 149);
  }

  // Rethrows any throwable unchanged without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is unchecked, so the throwable leaves unwrapped. The RuntimeException return type
    // is never produced; it only lets callers write throw rethrow(t) so the catch block ends in a
    // throw.
    throw (T) thrown;
  }

  /**
   * Annotation caches for each traced method, filled lazily on first use. They have no
   * initializers, so sitting after the static block cannot reset them.
   */
  private static Annotation settingLanguageAnnotation;
  private static Annotation contactUsAnnotation;
  private static Annotation accountInfoAnnotation;
  private static Annotation updateAnnotation;
}
