/*
 * Shows a scanned value passed in the "result" and "type" extras. A "Url" value is loaded in an
 * embedded WebView, while an "other" value hides the WebView and shows a panel. The panel's search
 * button sends the value to a web search.
 */
package com.rendavex.qrbarcodescanner.ui;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rendavex.qrbarcodescanner.R;

public class RendaVexScanResult_page extends AppCompatActivity {
    public String Code;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rendavex_result_page);
        TextView title = findViewById(R.id.toolbar_title);
        title.setText(R.string.product_detail);
        Intent intent = getIntent();
        Code = intent.getStringExtra("result");
        String type = intent.getStringExtra("type");
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to a browser app.
        webView.setWebViewClient(new WebViewClient());
        LinearLayout other = findViewById(R.id.other);
        TextView scan_code = findViewById(R.id.scan_code);
        TextView search = findViewById(R.id.web_search);
        scan_code.setText(Code);

        if (type.equals("Url")) {
            webView.setVisibility(View.VISIBLE);
            if (URLUtil.isValidUrl(Code)) {
                webView.loadUrl(Code);
            } else {
                webView.loadUrl("http://" + Code);
            }

        } else if (type.equals("other")) {
            webView.setVisibility(View.GONE);
            other.setVisibility(View.VISIBLE);
        }

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_WEB_SEARCH passes the raw value as the query to whichever app handles web
                // searches.
                Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                intent.putExtra(SearchManager.QUERY, Code);
                startActivity(intent);
            }
        });
    }
}
