/*
 * Drives BaseExtensionAdapter's store praise guide, mock store panel, permission check and
 * purchase currency lookup against a plain Activity. setUp turns both guides on in GuideConfig;
 * buttons are found by the translated text of their Chinese keys and clicked, then the main looper
 * is idled so posted work runs. Answers land in told as {code, message, params}, and last checks
 * the code of the newest one. The tests expect 0 for done, 1 for refused or unavailable and 2 for
 * cancelled or put off.
 */
package com.welvaren.base.plugin.base.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.welvaren.base.plugin.base.Region;
import com.welvaren.base.plugin.base.init.config.GuideConfig;
import com.welvaren.base.plugin.base.init.lang.LanguageManager;
import com.welvaren.base.plugin.base.init.resource.DrawableLoader;
import com.welvaren.base.plugin.base.proxy.SdkProxyActivity;
import com.welvaren.net.SsjjHaiWaiListener;
import com.welvaren.net.SsjjHaiWaiParams;
import com.welvaren.third.google.core.pay.GooglePayManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The extension adapter's praise guide, store rating, permission request and purchase currency.
 */
@RunWith(RobolectricTestRunner.class)
public class PraiseAndRatingTest {

    private final BaseExtensionAdapter adapter = new BaseExtensionAdapter();
    private Activity game;
    private final List<Object[]> told = new ArrayList<Object[]>();
    private final SsjjHaiWaiListener listener = (code, msg, params) -> told.add(new Object[]{code, msg, params});

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        DrawableLoader.init(game);
        // Both guides are on by default here; the config test switches them off.
        GuideConfig.getInstance().setOpenPraiseGuide(true);
        GuideConfig.getInstance().setOpenMockGuide(true);
    }

    private Object[] last(int code) {
        // Only the newest answer is checked; earlier ones are not looked at again.
        Object[] answer = told.get(told.size() - 1);
        assertEquals(String.valueOf(answer[1]), code, answer[0]);
        return answer;
    }

    /**
     * The dialog's view showing the text of the key.
     */
    private static View find(Dialog dialog, String key) {
        ArrayList<View> found = new ArrayList<View>();
        // Matches every view whose text contains the translated key, ignoring case; when none
        // matches, get(0) throws, so find also works as an assertion.
        dialog.getWindow().getDecorView().findViewsWithText(found, LanguageManager.translate(key), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private static void click(Dialog dialog, String key) {
        find(dialog, key).performClick();
        // Idles so work the click posts runs before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertStorePageOpened() {
        // The store page is the market details page for the game's own package.
        assertEquals("market://details?id=" + game.getPackageName(), shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void praiseOpensTheStoreAndCancelAnswersTwo() {
        adapter.storePraiseGuide(game, listener);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog, "鼓勵一下");
        assertFalse(dialog.isShowing());
        // Accepting answers 0, closes the dialog and opens the store.
        last(0);
        assertStorePageOpened();
        adapter.storePraiseGuide(game, listener);
        click(ShadowDialog.getLatestDialog(), "取消");
        // Cancelling answers 2 without opening the store, which leaves exactly two answers.
        last(2);
        assertEquals(2, told.size());
    }

    @Test
    public void mockStorePanelLaterOrSubmitWithStars() {
        adapter.storePraise(game, listener);
        // The mock panel's window spans the full screen width.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, ShadowDialog.getLatestDialog().getWindow().getAttributes().width);
        click(ShadowDialog.getLatestDialog(), "以後再說");
        last(2);
        adapter.storePraise(game, listener);
        Dialog panel = ShadowDialog.getLatestDialog();
        ((ViewGroup) panel.findViewById(10003)).getChildAt(3).performClick();
        click(panel, "提交");
        assertFalse(panel.isShowing());
        assertEquals("4", ((SsjjHaiWaiParams) last(0)[2]).get("rating"));
        assertStorePageOpened();
    }

    @Test
    public void guidesClosedByTheGameConfig() {
        GuideConfig.getInstance().setOpenPraiseGuide(false);
        GuideConfig.getInstance().setOpenMockGuide(false);
        adapter.storePraiseGuide(game, listener);
        // With the guide switched off, the praise guide answers 1 at once.
        last(1);
        adapter.storePraise(game, listener);
        // With the mock panel off, storePraise answers 0 and opens the store without showing any
        // dialog.
        last(0);
        assertNull(ShadowDialog.getLatestDialog());
        assertStorePageOpened();
    }

    /**
     * Texts left empty show the defaults; the explain dialog names the permissions asked for.
     */
    @Test
    public void permissionsAsTextOrArrayWithDefaultTexts() {
        // Null params answer 1.
        adapter.checkPermissions(game, null, listener);
        last(1);
        // Permissions may be one string joined with '|'; the explain dialog lists their short
        // names in brackets.
        adapter.checkPermissions(game, new SsjjHaiWaiParams()
                .add("permissions", Manifest.permission.CAMERA + "|" + Manifest.permission.RECORD_AUDIO), listener);
        Dialog explain = ShadowDialog.getLatestDialog();
        find(explain, "許可權申請");
        find(explain, "Using this feature requires granting permissions：[CAMERA, RECORD_AUDIO]");
        click(explain, "好的");
        // Accepting the explanation starts SdkProxyActivity.
        assertEquals(SdkProxyActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        adapter.checkPermissions(game, new SsjjHaiWaiParams()
                .addObj("permissions", new String[]{Manifest.permission.POST_NOTIFICATIONS}).add("title", "Bell"), listener);
        find(ShadowDialog.getLatestDialog(), "Bell");
        find(ShadowDialog.getLatestDialog(), "請在下一個對話框中點擊「允許」");
        click(ShadowDialog.getLatestDialog(), "取消");
        // Cancelling the explanation answers 1.
        last(1);
    }

    @Test
    public void currencyOfTheProductOrTheRegionDefault() {
        GooglePayManager.getInstance().init(game, "key");
        // A product registered with a currency answers that currency.
        GooglePayManager.getInstance().addProduct("gem1", "EUR");
        Region.setRegion("11");
        adapter.getPurchaseCurrencyCode(game, "gem1", listener);
        assertEquals("EUR", ((SsjjHaiWaiParams) last(0)[2]).get("price_currency_code"));
        adapter.getPurchaseCurrencyCode(game, "gem2", listener);
        // An unknown product falls back to the currency of the region set above.
        assertEquals("KRW", ((SsjjHaiWaiParams) last(0)[2]).get("price_currency_code"));
        // Region is static, so it is reset for later tests.
        Region.setRegion("");
    }
}
