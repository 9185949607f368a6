// Stand-in for the banner library's page-holder factory (one holder per page).
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
