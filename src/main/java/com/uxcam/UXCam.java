package com.uxcam;

import com.uxcam.screenshot.model.UXCamOcclusion;

import java.util.Map;

import org.json.JSONObject;

/**
 * The SDK's public entry point. The one-letter methods stand for wording the code keeps hidden
 * (the log messages call them); each gives back only its own name.
 */
public final class UXCam {

    public static String c(String value) {
        return "c";
    }

    public static String e(UXCamOcclusion occlusion) {
        return "e";
    }

    public static String f(String value) {
        return "f";
    }

    public static String h(String value) {
        return "h";
    }

    public static String j(String value) {
        return "j";
    }

    public static String k(UXCamOcclusion occlusion) {
        return "k";
    }

    public static String n(String value) {
        return "n";
    }

    public static String r(Throwable throwable) {
        return "r";
    }

    public static String t(Throwable throwable) {
        return "t";
    }

    public static String x(String key, JSONObject json) {
        return "x";
    }

    public static String z(String key, JSONObject json) {
        return "z";
    }

    public static String E(String key, Map params) {
        return "E";
    }

    public static String F(String key, Map params) {
        return "F";
    }

    public static String H(String value) {
        return "H";
    }

    public static String I(Throwable throwable) {
        return "I";
    }

    public static String a() {
        return "a";
    }

    public static String b() {
        return "b";
    }

    public static String g() {
        return "g";
    }

    public static String i() {
        return "i";
    }

    public static String o() {
        return "o";
    }

    public static String p() {
        return "p";
    }

    public static String s() {
        return "s";
    }

    public static String u() {
        return "u";
    }

    public static String v() {
        return "v";
    }

    public static String w() {
        return "w";
    }

    public static String y() {
        return "y";
    }

    public static String A() {
        return "A";
    }

    public static String C() {
        return "C";
    }

    public static String J() {
        return "J";
    }
}
