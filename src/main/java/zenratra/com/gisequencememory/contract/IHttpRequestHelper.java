/*
 * Result of a web request: request key, error flag, exception, page text.
 */
package zenratra.com.gisequencememory.contract;

public interface IHttpRequestHelper {
void webPageResult(int keyReq,boolean err,Exception ex, String page);
}
