/*
 * Holds what every screen shares. onCreate restores the data bundle, gets the OrdersViewModel,
 * saves and forwards each startup settings answer, and registers for settings and new-order
 * broadcasts. Setting a layout by id runs init, which binds views, fills the drawer menu and the
 * user's name, then calls the subclass hooks in a fixed order. A static instance tracks the screen
 * most recently created or resumed, and Foreground uses it to reload settings after the app
 * returns from the background. The home mode is stored in a preference and mirrored in homeClass,
 * which home, openMenu and setHome all use.
 */
package me.hashcode.tawseel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.List;

import me.hashcode.tawseel.R;
import me.hashcode.tawseel.adapter.MenuAdapter;
import me.hashcode.tawseel.api.models.order.OrderDetails;
import me.hashcode.tawseel.api.models.setting.AppSetting;
import me.hashcode.tawseel.api.models.setting.SettingResponse;
import me.hashcode.tawseel.api.models.user.UserDetails;
import me.hashcode.tawseel.dialogfragments.MessagesHandler;
import me.hashcode.tawseel.interfaces.ForegroundBackgroundListener;
import me.hashcode.tawseel.interfaces.OnItemClickListener;
import me.hashcode.tawseel.utils.LocaleHelper;
import me.hashcode.tawseel.utils.Utils;
import me.hashcode.tawseel.viewmodel.BaseViewModel;
import me.hashcode.tawseel.viewmodel.OrdersViewModel;

/**
 * Base of every screen: the "data" bundle, ButterKnife binding, the view-model messages, the push
 * broadcasts, the drawer and toolbar handlers bound by BaseActivity_ViewBinding.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Pref key of the home mode: "1" opens HomeBasic, anything else Home.
     */
    private static final String BASIC_MODE = "basicMode";
    /**
     * Read once when the class loads; setHome keeps it in step with the preference afterwards, so
     * a mode switch takes effect without a restart.
     */
    public static Class<?> homeClass = "1".equals(Utils.getSharedPrefrences(BASIC_MODE, "0")) ? HomeBasic.class : Home.class;
    /**
     * Set by onResume and cleared by onPause, so it tells whether some BaseActivity is in the
     * foreground.
     */
    public static boolean isRunning;
    /**
     * The screen most recently created or resumed; onDestroy clears it only if it still points at
     * the destroyed screen, so a newer screen is not dropped.
     */
    private static BaseActivity instance;
    public MessagesHandler messagesHandler;
    protected BaseActivity activity;
    protected Bundle data;
    protected OrdersViewModel model;
    /**
     * page and position go into the saved state as PAGE and POSITION, and a restored state becomes
     * data, so subclasses read them back from data.
     */
    protected int page, position, selected;
    /**
     * These views may be absent from a layout and then stay null, which init checks before filling
     * user_name.
     */
    TextView lang;
    View basic_mode;
    TextView user_name;

    /**
     * Routes both registered actions: neworder passes the ORDER parcelable to
     * onReceive(OrderDetails), and any other action passes the settings list to onReceive(List).
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("neworder".equals(intent.getAction()))
                BaseActivity.this.onReceive((OrderDetails) intent.getParcelableExtra("ORDER"));
            else
                BaseActivity.this.onReceive(intent.<AppSetting>getParcelableArrayListExtra("settings"));
        }
    };

    public static BaseActivity getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = activity = this;
        messagesHandler = new MessagesHandler(this);
        // A saved state takes precedence over the intent's data bundle, so values written by
        // saveInstanceState are seen on recreation; the empty bundle below spares subclasses a
        // null check.
        data = savedInstanceState != null ? savedInstanceState : getIntent().getBundleExtra("data");
        if (data == null)
            data = new Bundle();
        model = ViewModelProviders.of(this).get(OrdersViewModel.class);
        // The settings are saved before onReceive runs, so a screen that reads saved settings
        // inside its hook sees the new values.
        model.getStartUpResponseMutableLiveData().observe(this, response -> {
            if (response != null && response.getSettingResponse() != null) {
                response.getSettingResponse().save();
                onReceive(response.getSettingResponse().getData());
            }
        });
        ProcessLifecycleOwner.get().getLifecycle().addObserver(ForegroundBackgroundListener.set(new Foreground()));
        IntentFilter filter = new IntentFilter("SETTING_FILTER");
        filter.addAction("neworder");
        // From Android 13 a receiver for non-system broadcasts must say whether it is exported;
        // RECEIVER_NOT_EXPORTED accepts only broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(receiver, filter);
    }

    /**
     * Every screen that sets its layout by id gets init straight after, so the views exist before
     * they are bound.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        init();
    }

    /**
     * Binds the views, then initVaribles, initViewModels and initViews, in that order.
     */
    void init() {
        // Binding comes first because the menu, user_name and the subclass hooks below all use the
        // bound views.
        ButterKnife.bind(this);
        RecyclerView menu = findViewById(R.id.base_menu);
        // Screens without a drawer menu skip the adapter; a row tap passes the row's tag string to
        // openMenu.
        if (menu != null)
            menu.setAdapter(new MenuAdapter(this, new OnItemClickListener() {
                @Override
                protected void OnItemClick(Object item) {
                    openMenu((String) item);
                }
            }));
        UserDetails user = UserDetails.readUser();
        if (user_name != null && user != null)
            user_name.setText(user.getFullname());
        initVaribles();
        initViewModels();
        initViews();
    }

    protected abstract void initVaribles();

    public abstract void initViewModels();

    public void initViews() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveInstanceState(outState, null);
    }

    /**
     * Subclasses may override this to store more; onSaveInstanceState passes the persistable
     * bundle as null.
     */
    protected void saveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putInt("PAGE", page);
        outState.putInt("POSITION", position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming takes the instance back, so after returning to an older screen, getInstance and
        // Foreground act on that screen.
        instance = this;
        isRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; each screen registers and unregisters its own
        // receiver.
        unregisterReceiver(receiver);
        if (instance == this)
            instance = null;
    }

    /**
     * Shows the view model's progress, messages and toasts, and logs out when it is forced.
     */
    public void observe(BaseViewModel viewModel) {
        viewModel.getProgress().observe(this, text -> {
            // Null, empty or HIDEDIALOG hides the dialog; any other text is shown as the progress
            // message.
            if (text == null || text.isEmpty() || "HIDEDIALOG".equals(text))
                messagesHandler.hideDialog();
            else
                messagesHandler.showProgressBar(text);
        });
        viewModel.getMessage().observe(this, text -> messagesHandler.showMessageDialog(null, text));
        viewModel.getToast().observe(this, text -> messagesHandler.showToast(text));
        // The flag is shared by all view models; it is reset to false before logging out, so the
        // same true value does not log out again for another observer.
        BaseViewModel.getForceLogout().observe(this, force -> {
            if (Boolean.TRUE.equals(force)) {
                BaseViewModel.getForceLogout().setValue(false);
                menu_item_logout();
            }
        });
    }

    public void onReceive(List<AppSetting> settings) {
    }

    public void onReceive(OrderDetails orderDetails) {
    }

    /**
     * Reloads the settings (useInfo); the answer is saved and handed to onReceive.
     */
    public void updateSettings() {
        model.startUp();
    }

    /**
     * Starts next unless the settings ask for a newer version: a forced update can only be taken
     * or the app left, a preferred one can be put off.
     */
    protected void shouldUpdate(Intent next) {
        int version = Utils.getVersionCode();
        View.OnClickListener update = v -> {
            // Opens the app's store page by its package name, then closes this screen.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            finish();
        };
        // The force minimum is checked first. Example: version 12 with force minimum 14 shows the
        // forced dialog; with force 10 and prefer 14 it shows the dialog that can be put off; at
        // 14 or above, next starts at once.
        if (version < SettingResponse.minVersionForce())
            messagesHandler.showMessageDialog(R.string.base_update, R.string.base_exit, R.string.base_update_title,
                    R.string.base_update_force, update, v -> finish(), false);
        else if (version < SettingResponse.minVersionPrefer())
            messagesHandler.showMessageDialog(R.string.base_update, R.string.base_later, R.string.base_update_title,
                    R.string.base_update_prefer, update, v -> {
                        startActivity(next);
                        finish();
                    }, false);
        else {
            startActivity(next);
            finish();
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Opens the home screen of the chosen mode as the only screen.
     */
    public void home() {
        // NEW_TASK with CLEAR_TASK ends every other screen of the task, so Back from home leaves
        // the app.
        startActivity(new Intent(this, homeClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * A drawer row: its tag is the name of the screen to open.
     */
    void openMenu(String tag) {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer != null)
            drawer.closeDrawers();
        // Home maps to the chosen home class rather than a screen named Home; a tag equal to this
        // screen's simple class name does nothing, so a screen is not opened on top of itself.
        if ("Home".equals(tag))
            home();
        else if (!getClass().getSimpleName().equals(tag))
            try {
                // The tag is treated as a class name in this activity package; a tag with no such
                // class does nothing.
                startActivity(Class.forName(BaseActivity.class.getPackage().getName() + "." + tag));
            } catch (ClassNotFoundException ignored) {
            }
    }

    public void changeLanguage(TextView view) {
        // A current code containing e (such as en) switches to ar, and any other code switches to
        // en; recreate applies it to this screen.
        LocaleHelper.setLocale(getApplicationContext(), LocaleHelper.getLanguage().contains("e") ? "ar" : "en");
        recreate();
    }

    public void basic_mode() {
        setHome("1", HomeBasic.class);
    }

    public void advanced_view() {
        setHome("0", Home.class);
    }

    /**
     * Saves the mode, updates homeClass for this process, then reopens home in that mode with the
     * task cleared.
     */
    private void setHome(String basic, Class<?> cls) {
        Utils.saveSharedPrefrences(BASIC_MODE, basic);
        homeClass = cls;
        home();
    }

    public void back() {
        onBackPressed();
    }

    public void my_account() {
        startActivity(MyAccount.class);
    }

    public void addAddress() {
        startActivity(Add_Address.class);
    }

    public void showsaved() {
        startActivity(SavedOrders.class);
    }

    public void menu_item_logout() {
        // The stored user is removed before Intro starts, and the task is cleared so no signed-in
        // screen remains.
        UserDetails.removeUser();
        startActivity(new Intent(this, Intro.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public void toggle() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer != null)
            drawer.openDrawer(GravityCompat.START);
    }

    /**
     * Reloads the settings of the screen in front when the app comes back from the background.
     */
    private static class Foreground extends ForegroundBackgroundListener {
        /**
         * Set when the process goes to the background, so connectListener reloads settings only
         * after such a trip and not on the first start.
         */
        private boolean background;

        @Override
        public void connectListener() {
            if (background && instance != null)
                instance.updateSettings();
            background = false;
        }

        @Override
        public void disconnectListener() {
            background = true;
        }
    }
}
