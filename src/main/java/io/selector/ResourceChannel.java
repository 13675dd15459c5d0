/*
 * Combines Closeable and TaskScope into one type, adding no members.
 */
package io.selector;

import async.TaskScope;

import java.io.Closeable;

public interface ResourceChannel extends Closeable, TaskScope { }
