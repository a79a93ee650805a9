/*
 * Checks that the FAQ screen loads its page into the web view inside the pull-to-refresh wrapper.
 * It also checks that the screen's WebViewClient catches a mailto link and starts a SENDTO intent
 * for that address, with body text that carries an app version line.
 */
package me.fenviria.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.fenviria.R;

@RunWith(RobolectricTestRunner.class)
public class FaqActivityTest {

    @Test
    public void loadsTheFaqAndAMailtoLinkOpensAFeedbackMail() {
        FaqActivity activity = Robolectric.buildActivity(FaqActivity.class).setup().get();
        WebView webView = ((PullToRefreshWebView) activity.findViewById(R.id.webview))
                .getRefreshableView();
        assertEquals("https://faq.example/en", shadowOf(webView).getLastLoadedUrl());

        // Returning true means the client handled the link itself, so the web view does not load
        // it; the mail intent is then the next activity started.
        assertTrue(shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "mailto:support@faq.example"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@faq.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("APP VERSION: "));
    }
}
