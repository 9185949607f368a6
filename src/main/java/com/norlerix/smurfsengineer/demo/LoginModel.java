/*
 * Declares an empty model type that holds no state or behaviour.
 */
package com.norlerix.smurfsengineer.demo;

public class LoginModel {
}
