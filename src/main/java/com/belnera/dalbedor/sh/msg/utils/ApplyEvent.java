/*
 * Declares an empty event class with no fields or methods.
 */
package com.belnera.dalbedor.sh.msg.utils;

public class ApplyEvent {
}
