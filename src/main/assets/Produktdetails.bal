pnlProdukt Activity 0 43dip 100%x 110dip
imgProdukt pnlProdukt 5dip 5dip 100dip 100dip
lblProduktTitel pnlProdukt 115dip 5dip 100%x-120dip 60dip
lblPreis pnlProdukt 115dip 65dip 100%x-120dip 40dip
pnlViewPager Activity 0 153dip 100%x 100%y-153dip
