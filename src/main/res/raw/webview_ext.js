// webview ext
