package com.daltevex.application;

/**
 * The application a data source is opened in; data sources receive it when they build their
 * settings document.
 */
public interface ApplicationModel {
}
