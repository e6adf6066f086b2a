/*
 * An empty class with no fields or methods.
 */
package com.jaldelia.jaldelia.entity.web;

public class FlowWebEntity {
}
