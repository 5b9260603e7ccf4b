// Stand-in for Facebook's sign-in: a successful sign-in, which never happens here.
package com.facebook.login;

public class LoginResult {
}
