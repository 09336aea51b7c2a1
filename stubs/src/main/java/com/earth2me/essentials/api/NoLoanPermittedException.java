// Stand-in for Essentials.
package com.earth2me.essentials.api;

public class NoLoanPermittedException extends Exception {
}
