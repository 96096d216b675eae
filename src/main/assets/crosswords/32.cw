         DLLLLL    D
        D          L
 D      L          L
 L   D  L        D L
 L  DLLLLL       L L
 L D L  L      DLLLL
 LDLLLLL  D D    L  
 L L L    L LDLLLL  
 D L L    L L  D    
 L L  D   L L DLLLLL
 L L  L   L L  L    
 L  DLLLLLL DLLLLLL 
 L    L      D L   D
DLDLLLLLL    L L   L
L     L   DDLLLL D L
L D   L   L  L   L L
LDLLLLL   L  L   L L
L L    DLLLLLLDLLLLL
L L       L      L  
  LDLLLLLLLDLLLLLL  
