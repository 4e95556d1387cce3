package me.landarex.terms;

import static me.landarex.TestSupport.click;
import static me.landarex.TestSupport.context;
import static me.landarex.TestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import me.landarex.R;
import me.landarex.TestSupport;
import me.landarex.common.api.ApiManager;
import okhttp3.Request;
import okhttp3.Response;

/** The terms and privacy documents and the legal list with the open-source licences. */
@RunWith(RobolectricTestRunner.class)
public class TermsTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void legalListOpensBothDocumentsAndTheLicences() throws IOException {
        AppTermsListActivity list = Robolectric.buildActivity(AppTermsListActivity.class).setup().get();
        click(list.findViewById(R.id.tosTextView));
        assertShowsDocument(next(list, AppTermsDetailActivity.class), R.string.app_terms_list_service, R.id.detailWebView, "Terms of Service");
        click(list.findViewById(R.id.privacyTextView));
        assertShowsDocument(next(list, AppTermsDetailActivity.class), R.string.app_terms_list_privacy, R.id.detailWebView, "Privacy Policy");

        click(list.findViewById(R.id.oslTextView));
        OssLicensesMenuActivity licences = next(list, OssLicensesMenuActivity.class);
        assertEquals(context().getString(R.string.app_terms_list_open_source_license), licences.getTitle().toString());
    }

    @Test
    public void signUpTermsShowBothDocumentsAndOpenThemFull() throws IOException {
        AppTermsActivity terms = Robolectric.buildActivity(AppTermsActivity.class).setup().get();
        assertShowsDocument(terms, R.string.label_title_app_terms, R.id.service_webview, "Terms of Service");
        assertShowsDocument(terms, R.string.label_title_app_terms, R.id.privacy_webview, "Privacy Policy");
        click(terms.findViewById(R.id.privacyTextView));
        assertShowsDocument(next(terms, AppTermsDetailActivity.class), R.string.app_terms_list_privacy, R.id.detailWebView, "Privacy Policy");
    }

    /** The screen's title, and the page its web view loaded, as the server serves it. */
    private static void assertShowsDocument(Activity screen, int title, int webViewId, String heading) throws IOException {
        assertEquals(context().getString(title), ((TextView) screen.findViewById(R.id.top_bar_title)).getText().toString());
        String url = shadowOf((WebView) screen.findViewById(webViewId)).getLastLoadedUrl();
        try (Response page = ApiManager.getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertTrue(url, page.isSuccessful() && page.body().string().contains("<h1>" + heading + "</h1>"));
        }
    }
}
