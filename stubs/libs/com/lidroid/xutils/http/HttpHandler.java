/* Stand-in for xUtils 2's HttpHandler (the library is not served here): the handle HttpUtils.download returns for a
   running download; the app only keeps it in a field. */
package com.lidroid.xutils.http;

/**
 * Empty here: there is no cancel(), whereas in xUtils this handle can stop the download.
 */
public class HttpHandler<T> {
}
