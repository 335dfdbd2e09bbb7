/*
 * Declares an empty class in the login network package. It has no fields or methods.
 */
package com.belnera.dalbedor.gsl.login.net;

public class NetPlaceholder {
}
