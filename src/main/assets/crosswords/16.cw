      D D     
 D    LDLLLLL 
DLLLL L L     
 L  D L L     
 L DLLLLL   D 
 L  L L     L 
 L  L L     L 
 LD L       L 
  L L  DLLLLLL
DLLLLLD    DL 
  L L L    L  
  L DLLLL  L  
  L   L DLLLLL
  DLLLL    L  
