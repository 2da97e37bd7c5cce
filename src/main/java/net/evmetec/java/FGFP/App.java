/*
 * Prints one fixed greeting line to standard output, then returns.
 */
package net.evmetec.java.FGFP;

/**
 * Hello world!
 */
public class App {
    public static void main(String[] args) {
        System.out.println("Hello World!");
    }
}
