package vn.lorveno.sdk.adapter;

/**
 * class dữ liệu ArrayAdapter cho list tài khoản
 *
 */
public class UserAdapterItem {

    /**
     * For a more-accounts item only isMoreAccount is read. DBRowId is the AccountDB key removed on
     * delete, and userEmail is used to log in again.
     */
    public String userEmail, DBRowId, userAccessToken;
    public boolean isMoreAccount; // nếu là item xem tất cả tài khoản
    /**
     * class dữ liệu ArrayAdapter cho list tài khoản
     *
     * @param id là id trong DB
     * @param email là userEmail
     * @param token là accesstoken
     * @param more true là nếu item xem thêm tất cả tài khoản
     */
    public UserAdapterItem(String id, String email, String token, boolean more) {
        DBRowId = id;
        userEmail = email;
        userAccessToken = token;
        isMoreAccount = more;
    }

}
