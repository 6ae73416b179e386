// Stand-in for OpenFeint, which no registry serves.
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
