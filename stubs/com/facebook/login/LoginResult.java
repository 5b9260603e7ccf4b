package com.facebook.login;

// Stand-in for Facebook's sign-in: a successful sign-in, which never happens here.
public class LoginResult {
}
