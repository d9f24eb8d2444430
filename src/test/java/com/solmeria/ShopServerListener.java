package com.solmeria;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/** Starts the shop stand-in before any test, so every test class reaches it (surefire listener). */
public class ShopServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        ShopServer.start();
    }
}
