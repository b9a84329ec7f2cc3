// webview app ext
