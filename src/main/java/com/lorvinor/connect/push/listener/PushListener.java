/*
 * Declares no methods, so any class can implement it.
 */
package com.lorvinor.connect.push.listener;

public interface PushListener {

}
