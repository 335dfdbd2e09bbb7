/*
 * Declares an empty class with no fields or methods.
 */
package com.belnera.dalbedor.gsl.msg.utils;

public class ApplyEvent {
}
