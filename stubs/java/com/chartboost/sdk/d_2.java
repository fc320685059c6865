/*
 * Stand-in for the Chartboost delegate (com.chartboost.sdk.d_2): every callback is empty.
 * Interstitial: c cached, a(loc, error) not cached, d, e dismissed, f closed, g clicked, h,
 * i shown. Rewarded: j cached, b(loc, error) not cached, k dismissed, l closed, m clicked,
 * a(loc, reward) completed, n shown.
 */
package com.chartboost.sdk;

public abstract class d_2 {
    public void c(String location) {
    }

    public void a(String location, com.chartboost.sdk.d.a.b error) {
    }

    public void d(String location) {
    }

    public void e(String location) {
    }

    public void f(String location) {
    }

    public void g(String location) {
    }

    public void h(String location) {
    }

    public void i(String location) {
    }

    public void j(String location) {
    }

    public void b(String location, com.chartboost.sdk.d.a.b error) {
    }

    public void k(String location) {
    }

    public void l(String location) {
    }

    public void m(String location) {
    }

    public void a(String location, int reward) {
    }

    public void n(String location) {
    }
}
