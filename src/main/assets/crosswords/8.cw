      D   
 D    L   
DLLLL L   
 L  D L   
 L  L L   
 LDLLLL  D
 L  L    L
    L    L
DLLLLL   L
    LDLLLL
