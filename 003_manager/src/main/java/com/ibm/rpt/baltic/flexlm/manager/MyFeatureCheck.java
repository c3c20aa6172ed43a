/*
 * Filters an offering's features down to those whose ID equals one given ID, ignoring case. Passed
 * to getFilteredFeatures, it yields a non-empty list only when that feature is present.
 */
package com.ibm.rpt.baltic.flexlm.manager;

import com.ibm.cic.common.core.model.IFeature;
import com.ibm.cic.common.core.model.IOffering;

public class MyFeatureCheck implements IOffering.FeatureFilter {

    private String featureToFind = null;
    
    public MyFeatureCheck(String feature)
    {
        featureToFind = feature;
    }
       
    public boolean canAccept (IFeature feature)
    {
        boolean bRet = false;
               
        String id = feature.getIdentity().getId();
        
        if (id.equalsIgnoreCase(featureToFind))
        {
            bRet = true;
        }
            
        return (bRet);
        
    } // End Method - canAccept

} // End Class - MyFeatureCheck
