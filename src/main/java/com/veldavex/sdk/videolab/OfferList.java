package com.veldavex.sdk.videolab;

import java.util.ArrayList;

public class OfferList {
    private VL_Offer currentOffer;
    private ArrayList<VL_Offer>offersArray = new ArrayList<>();

    // constructor with an array
    public OfferList(VL_Offer[]obs) {
        for (int i = 0 ; i<obs.length;i++)
            offersArray.add(obs[i]);}

    // constructor with an json
    public OfferList(String json) {
        parse(json);
    }

    public void refillList(String json) { // replace the sources
        offersArray.clear();
        parse(json);
    }

    /**
     * Removes and returns the head of the queue, so each offer is handed out once; on an empty
     * list it returns a fresh default offer instead of null.
     */
    public VL_Offer getOffer(){
        if (offersArray.isEmpty()){
            return new VL_Offer();}
        else {
            currentOffer = offersArray.get(0);
            offersArray.remove(0);
            return currentOffer;
        }
    }

    public int getSize() {
        return offersArray.size();
    }

    public void empty(){
        offersArray.clear();
    }

    private void parse(String json){
        if (json != null && json.contains("{")) {
            // Expects a JSON array text of flat objects; stripping the first and last characters
            // drops the outer brackets. An array without objects, such as "[]", adds nothing.
            String newString = json.substring(1,json.length()-1);
            String[] offerTexts = newString.split("\\{");
            for(int i=1;i<offerTexts.length-1;i++)
                offerTexts[i] = offerTexts[i].substring(0,offerTexts[i].length()-2);
            offerTexts[offerTexts.length-1] = offerTexts[offerTexts.length-1].substring(0,offerTexts[offerTexts.length-1].length()-1);
            // Index 0 is whatever precedes the first brace (empty for "[{...}]"), so offers start
            // at 1; each trimmed piece above loses its trailing "}," and the last loses only "}".
            for(int i = 1;i<offerTexts.length;i++) {
                String[]params = offerTexts[i].split(",\"");
                for (int j=0;j<params.length;j++)
                    params[j]= params[j].split("\"\\:")[1];
                for (int j=0;j<params.length;j++)
                    params[j] = params[j].replace("\"","");
                offersArray.add(new VL_Offer(params));
            }

        }
    }
}
