// webview share
